/*
 * Provides a pickup actor whose Box2D circle body follows its centre on the stage, plus the timing
 * and sound for the effect that ship contact triggers. Moving or rotating the actor fires
 * positionChanged or rotationChanged, which move the body to the centre computed by
 * getPositionIncludingTransformations, accounting for parent offset, mirroring and rotation.
 * onPlayerCollision runs its effect once per bonus: it stamps the start time, resets the
 * countdown, calls startBonus, marks the bonus added and shows a fading glow. The caller then
 * counts down with checkEndTime and calls endBonus. Subclasses customise init,
 * addActionsOnPlayerCollision, startBonus, endBonus and clone.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

// general bonus class
public class Bonus extends ImageGame {
    private static final String TAG = "Bonus";
    /**
     * Null until createBody runs; updateBodyPositionAndRotation does nothing while it is null.
     */
    protected Body body;
    protected Color bodyColor;
    protected World world;
    protected Fixture fixture;
    protected Sprite sprite;
    protected boolean bonusAdded;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, taken at collision.
     */
    protected long bonusStart;
    /**
     * Duration in milliseconds; e.g. BonusInversion sets 3000.
     */
    protected float bonusTime;
    protected String soundName = "";
    /**
     * Remaining milliseconds, reset from bonusTime on collision and reduced by checkEndTime.
     */
    protected float bonusCurrentTime = 0f;
    protected boolean showGlow = true;
    protected Image glow;
    /**
     * Lets subclasses make endBonus take effect only once.
     */
    protected boolean bonusEnded;

    /**
     * This constructor leaves world unset, so addWorld must be called before createBody or remove,
     * which both use it.
     */
    public Bonus(){
        setBeginningStates();
    }

    public Bonus(World world){
        this.world = world;
        setBeginningStates();
    }

    public void addWorld(World world){
        this.world = world;
    }

    @Override
    public void setRotation(float degrees){
        super.setRotation(degrees);
    }

    /**
     * Empty hook that subclasses use to set name, time, colour and sound; clone calls it last.
     */
    protected void init(){

    }

    /**
     * Builds a fresh 256x256 glow from the particle atlas on each call, so that atlas must already
     * be loaded.
     */
    public void setBeginningStates(){
        setBonusAdded(false);
        setBonusEnded(false);
        glow = new Image(AssetsManager.getManager().getTextureRegionFromParticles("spark"));
        glow.setWidth(256f);
        glow.setHeight(256f);
    }

    public float getTimeLeft(){
        return bonusCurrentTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void rotationChanged() {
        updateBodyPositionAndRotation();
    }

    @Override
    protected void positionChanged() {
        updateBodyPositionAndRotation();
    }

    /**
     * The body keeps its own angle; only its position follows the actor.
     */
    public void updateBodyPositionAndRotation(){
        if(body != null){
            Vector2 position = getPositionIncludingTransformations();

            body.setTransform(position.x, position.y, body.getAngle());
        }
    }

    /**
     * Maps the actor's centre to stage coordinates. It adds the parent's offset, mirrors x when
     * the parent or grandparent has scaleX -1, rotates about the parent's position by its
     * rotation, and then adds only the grandparent's y. E.g. a parent at (100, 200) rotated 90
     * degrees and a local centre (10, 0) give (110, 200) before rotation and (100, 210) after.
     */
    public Vector2 getPositionIncludingTransformations(){
        Vector2 position = new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f);

        if(hasParent()){
            // The angle is negated here and applied below with the transposed matrix, so the net
            // effect is a counter-clockwise turn by the parent's rotation.
            float parentRotation = -getParent().getRotation();
            Vector2 originParent = new Vector2(getParent().getX(), getParent().getY());

            position.x += getParent().getX();
            position.y += getParent().getY();

            // Mirroring maps x to VIEWPORT_WIDTH - x and reverses the direction of rotation.
            if(getParent().getScaleX() == -1f){
                position.x = Constants.VIEWPORT_WIDTH - position.x;
                parentRotation *= -1f;
            }

            if(getParent().hasParent()){
                if(getParent().getParent().getScaleX() == -1f){ // for bonus inverse
                    position.x = Constants.VIEWPORT_WIDTH - position.x;
                    parentRotation *= -1f;
                }
            }

            float x = MathUtils.cosDeg(parentRotation);
            float y = MathUtils.sinDeg(parentRotation);

            float xPos = position.x - originParent.x;
            float yPos = position.y - originParent.y;

            // In the example, cos is 0 and sin is -1, with offsets 10 and 0, so x = 100 + 0 and y
            // = 200 + 10.
            position.x = originParent.x + x * xPos + y * yPos;
            position.y = originParent.y + -y * xPos + x * yPos;

            if(getParent().hasParent()){
                position.y += getParent().getParent().getY();
            }
        }

        return position;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public String getSoundName(){ // used to play starting sound when ship hits bonus
        return soundName;
    }

    public void setSoundName(String soundName){
        this.soundName = soundName;
    }

    /**
     * Base hook that restarts the countdown; overrides call super so the timer still starts.
     */
    protected void addActionsOnPlayerCollision(){ // used to add actions when ship hit bonus
        bonusCurrentTime = bonusTime;
    }

    /**
     * The bonusAdded guard makes repeated contacts do nothing until the flag is cleared; the
     * countdown is set before startBonus runs.
     */
    protected void onPlayerCollision(Ship ship){
        if(!isBonusAdded()){
            setBonusStart(System.currentTimeMillis());

            addActionsOnPlayerCollision();
            startBonus(ship);

            setBonusAdded(true);

            if(showGlow){ // show a fading glow where the bonus was hit
                // The glow is centred on the bonus's stage position; getStage requires the bonus
                // to be on a stage.
                Vector2 pos = getPositionIncludingTransformations();
                glow.setPosition(pos.x - glow.getWidth() / 2f, pos.y - glow.getHeight() / 2f);

                getStage().addActor(glow);
                glow.addAction(Actions.fadeOut(0.3f));
            }
        }
    }

    protected void startBonus(Ship ship){
        ship.soundManager.play(this.getSoundName());
    }

    protected void endBonus(Ship ship){

    }

    /**
     * Converts the frame delta from seconds to milliseconds; e.g. 3000 ms at 0.016 s per frame
     * first returns true on the 188th call (3000 - 188 * 16 = -8) and keeps returning true after
     * that.
     */
    public boolean checkEndTime(float dt){ // returns true once the bonus time has run out
        bonusCurrentTime -= dt * 1000f;

        if(bonusCurrentTime <= 0f){
            return true;
        }

        return false;
    }

    protected float getMiddleX(){
        return getX() + getWidth() / 2f;
    }

    protected float getMiddleY(){
        return getY() + getHeight() / 2f;
    }

    protected void setBonusAdded(boolean bonusAdded){
        this.bonusAdded = bonusAdded;
    }

    protected boolean isBonusAdded(){
        return bonusAdded;
    }

    protected void setBonusTime(float bonusTime){
        this.bonusTime = bonusTime;
    }

    protected float getBonusTime(){
        return bonusTime;
    }

    protected void setBonusStart(long bonusStart){
        this.bonusStart = bonusStart;
    }

    protected long getBonusStart(){
        return bonusStart;
    }

    @Override
    public void setPosition(float x, float y){
        super.setPosition(x, y);
    }

    @Override
    public Bonus clone(){
        // Builds a fresh bonus that copies timing, name, position, sound and colour; the body is
        // not copied, so createBody is needed for the copy.
        Bonus newOne = new Bonus();
        newOne.setBonusStart(this.getBonusStart());
        newOne.setBonusTime(getBonusTime());
        newOne.setBonusAdded(isBonusAdded());
        newOne.bonusCurrentTime = this.getTimeLeft();
        // The name is set before loadTexture because the sprite is looked up by name.
        newOne.name = getName();
        newOne.loadTexture();
        newOne.addWorld(world);
        // The copy has no body yet, so the positionChanged this triggers moves nothing.
        newOne.setPosition(getX(), getY());
        newOne.setSoundName(getSoundName());
        newOne.setBodyColor(getBodyColor());
        newOne.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);
        newOne.init();

        return newOne;
    }

    public Body getBody(){
        return body;
    }

    public void setBonusEnded(boolean value){
        bonusEnded = value;
    }

    public boolean getBonusEnded(){
        return bonusEnded;
    }

    public void setBodyColor(Color color){
        bodyColor = color;
    }

    public Color getBodyColor(){
        return bodyColor;
    }


    //Collision items
    @Override
    public void createBody()
    {
        // Starts from the actor's centre; for a GroupGame parent it adds the parent's offset and
        // mirrors x, but unlike getPositionIncludingTransformations it applies no rotation.
        Vector2 position = new Vector2(getX() + this.getWidth() / 2f, getY() + getHeight() / 2f);

        if(this.hasParent() && this.getParent() instanceof GroupGame){ // check if should set body differently, for example for part of objects moving group
            position.y += getParent().getY();
            position.x += getParent().getX();
            if(getParent().getScaleX() == -1f){
                position.x = Constants.VIEWPORT_WIDTH - position.x;
            }
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        bodyDef.position.set(position.x, position.y);

        body = world.createBody(bodyDef);
        body.setUserData(this);

        CircleShape circleShape = new CircleShape();
        circleShape.setPosition(new Vector2(0f, 0f));
        // The radius is 25 less than half the width; e.g. a 128-wide sprite gets radius 39.
        circleShape.setRadius(getWidth() / 2f - 25f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 4f;

        fixture = body.createFixture(fixtureDef);

        // Box2D copies the shape into the fixture, so the shape can be disposed here.
        circleShape.dispose();
    }

    @Override
    public void loadTexture() {
        // Uses the static field directly, so AssetsManager.getManager must already have run; the
        // centred origin makes rotation spin the sprite in place.
        sprite = AssetsManager.manager.getSpriteFromAtlas(name);
        setDrawable(new SpriteDrawable(sprite));

        setSize(sprite.getWidth(), sprite.getHeight());
        setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    }

    /**
     * Detaches the actor only; its body stays in the world.
     */
    public void notWholeRemove(){
        super.remove();
    }

    @Override
    public boolean remove() {
        // Also destroys the body, so both world and body must be set when this is called.
        super.remove();
        world.destroyBody(getBody());

        return true;
    }
}
