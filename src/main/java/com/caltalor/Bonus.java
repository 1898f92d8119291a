/*
 * Base pickup that pairs a drawn image with a Box2D circle body and runs a timed effect once the
 * ship touches it. createBody places the body at the image's centre. Later moves or rotations of
 * the actor push that centre, computed through parent offsets, mirroring and rotation, back into
 * the body. A collision starts the effect once: it records the time, loads the countdown, lets
 * subclasses react, plays the sound and flashes a fading glow. checkEndTime runs the countdown
 * down by each delta, and subclasses override init, startBonus and endBonus to supply name, timing
 * and effect.
 */
package com.caltalor;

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

public class Bonus extends ImageGame {
    private static final String TAG = "Bonus";
    protected String soundName = "";
    /**
     * Wall-clock milliseconds at the collision, copied by clone.
     */
    protected long bonusStart;
    /**
     * Effect length in milliseconds, the value the countdown restarts from.
     */
    protected float bonusTime;
    /**
     * Remaining milliseconds. It is zero before any collision, so checkEndTime reports an end
     * right away in that state.
     */
    protected float bonusCurrentTime = 0;
    protected boolean bonusAdded;
    protected boolean bonusEnded;
    protected Color bodyColor;
    /**
     * Whether a collision shows the glow. clone in this class does not copy it.
     */
    protected boolean showGlow = true;
    protected Image glow;
    protected Fixture fixture;
    protected Body body;
    protected World world;
    protected Sprite sprite;

    public Bonus() {
        setBeginningStates();
    }

    public Bonus(World world) {
        this.world = world;
        setBeginningStates();
    }

    public void addWorld(World world) {
        this.world = world;
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
    }

    protected void init() {
    }

    public void setBeginningStates() {
        setBonusAdded(false);
        setBonusEnded(false);
        // Needs the particles atlas loaded. Each instance gets its own 256 by 256 glow image.
        glow = new Image(AssetsManager.getManager().getTextureRegionFromParticles("spark"));
        glow.setWidth(256);
        glow.setHeight(256);
    }


    public float getTimeLeft() {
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

    public void updateBodyPositionAndRotation() {
        // Skipped until createBody has run. Only the position follows the actor; the body keeps
        // its own angle.
        if (body != null) {
            Vector2 position = this.getPositionIncludingTransformations();
            body.setTransform(position.x, position.y, body.getAngle());
        }
    }

    public Vector2 getPositionIncludingTransformations() {
        // Starts from the actor's centre in its parent's space.
        Vector2 position = new Vector2(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
        if (this.hasParent()) {
            // The rotation is negated, and the pivot is the parent's x and y, not its origin.
            float rotation = -getParent().getRotation();
            Vector2 origin = new Vector2(getParent().getX(), getParent().getY());
            position.x += getParent().getX();
            position.y += getParent().getY();

            // mirrored parents flip the x position and the rotation direction
            if (getParent().getScaleX() == -1) {
                position.x = Constants.VIEWPORT_WIDTH - position.x;
                rotation *= -1;
            }
            // A mirrored grandparent flips the point again, so two mirrored levels cancel out.
            if (getParent().hasParent() && getParent().getParent().getScaleX() == -1) {
                position.x = Constants.VIEWPORT_WIDTH - position.x;
                rotation *= -1;
            }

            float cos = MathUtils.cosDeg(rotation);
            float sin = MathUtils.sinDeg(rotation);

            float x = position.x - origin.x;
            float y = position.y - origin.y;

            // With rotation equal to minus r, this turns the point counterclockwise by r around
            // the parent position. For a centre (60, 70) and a parent at (0, 500) turned 90
            // degrees, the result is (-70, 560).
            position.x = origin.x + cos * x + sin * y;
            position.y = origin.y - sin * x + cos * y;
            if (getParent().hasParent()) {
                // Only the grandparent's y is added, after the rotation; its x is not.
                position.y += getParent().getParent().getY();
            }
        }
        return position;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public String getSoundName() {
        return this.soundName;
    }

    public void setSoundName(String name) {
        this.soundName = name;
    }


    protected void addActionsOnPlayerCollision() {
        this.bonusCurrentTime = bonusTime;
    }

    protected void onPlayerCollision(Ship ship) {
        // bonusAdded makes every contact after the first do nothing.
        if (!this.isBonusAdded()) {
            this.setBonusStart(System.currentTimeMillis());
            // Runs before startBonus, so the countdown is already loaded when the effect begins.
            this.addActionsOnPlayerCollision();

            this.startBonus(ship);
            this.setBonusAdded(true);
            if (showGlow) {
                Vector2 pos = this.getPositionIncludingTransformations();
                // Centres the glow on the transformed bonus centre. getStage must be non-null
                // here.
                glow.setPosition(pos.x - glow.getWidth() / 2, pos.y - glow.getHeight() / 2);
                this.getStage().addActor(glow);
                glow.addAction(Actions.fadeOut(0.3f));
            }
        }
    }

    protected void startBonus(Ship ship) {
        ship.soundManager.play(this.getSoundName());
    }

    protected void endBonus(Ship ship) {

    }

    public boolean checkEndTime(float dt) {
        // The countdown is in milliseconds and dt is in seconds. From 3000 with dt 0.016 it drops
        // 48 per call and first returns true on the 63rd call. A value already at or below zero
        // returns true at once.
        bonusCurrentTime -= 1000 * dt;
        if (bonusCurrentTime > 0) {
            return false;
        } else {
            return true;
        }
    }

    protected float getMiddleX() {
        return this.getX() + this.getWidth() / 2;
    }

    protected float getMiddleY() {
        return this.getY() + this.getHeight() / 2;
    }

    protected void setBonusAdded(boolean added) {
        this.bonusAdded = added;
    }

    protected boolean isBonusAdded() {
        return this.bonusAdded;
    }

    protected void setBonusTime(float time) {
        this.bonusTime = time;
    }

    protected float getBonusTime() {
        return bonusTime;
    }

    protected void setBonusStart(long time) {
        this.bonusStart = time;
    }

    protected long getBonusStart() {
        return bonusStart;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    public Bonus clone() {
        // The new instance builds its own glow. The copy has no physics body until createBody runs
        // on it.
        Bonus bonus = new Bonus();
        bonus.bonusStart = this.getBonusStart();
        bonus.bonusTime = this.getBonusTime();
        bonus.bonusAdded = this.isBonusAdded();
        bonus.bonusCurrentTime = this.getTimeLeft();
        bonus.name = this.getName();
        // Reloads the sprite by the copied name, which also sets the size and origin.
        bonus.loadTexture();
        bonus.addWorld(this.world);
        bonus.setPosition(this.getX(), this.getY());
        bonus.setSoundName(this.getSoundName());
        bonus.setBodyColor(this.getBodyColor());
        bonus.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        // init runs after the copied values are set, so whatever an override of init assigns takes
        // precedence.
        bonus.init();
        return bonus;
    }

    public Body getBody() {
        return this.body;
    }

    public void setBonusEnded(boolean value) {
        this.bonusEnded = value;
    }

    public boolean getBonusEnded() {
        return this.bonusEnded;
    }

    public void setBodyColor(Color color) {
        this.bodyColor = color;
    }

    public Color getBodyColor() {
        return this.bodyColor;
    }

    @Override
    public void createBody() {
        Vector2 position = new Vector2(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
        // The parent offset applies only for a GroupGame parent. Unlike
        // getPositionIncludingTransformations, no parent rotation is applied here.
        if (this.hasParent() && this.getParent() instanceof GroupGame) {
            position.y += this.getParent().getY();
            position.x += this.getParent().getX();
            if (this.getParent().getScaleX() == -1) {
                position.x = Constants.VIEWPORT_WIDTH - position.x;
            }
        }
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(position.x, position.y);
        body = world.createBody(bodyDef);
        // Lets the bonus be found again from its body.
        body.setUserData(this);

        CircleShape shape = new CircleShape();
        shape.setPosition(new Vector2(0, 0));

        // The radius is 25 short of half the width, so a 128-wide sprite gives 39. Widths of 50 or
        // less give no positive radius.
        shape.setRadius(this.getWidth() / 2 - 25);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 4.0f;

        fixture = body.createFixture(fixtureDef);
        // The fixture holds its own copy of the shape, so the native shape can be freed right
        // away.
        shape.dispose();
    }

    @Override
    public void loadTexture() {
        // Reads the static field directly, so getManager must already have run and the images
        // atlas must be loaded.
        sprite = AssetsManager.manager.getSpriteFromAtlas(name);
        this.setDrawable(new SpriteDrawable(sprite));
        this.setSize(sprite.getWidth(), sprite.getHeight());
        this.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    public void notWholeRemove() {
        // Detaches the actor but leaves its body in the world.
        super.remove();
    }

    @Override
    public boolean remove() {
        super.remove();
        // Also destroys the Box2D body. The method always returns true.
        world.destroyBody(getBody());
        return true;
    }
}
