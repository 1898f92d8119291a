/*
 * Player-controlled actor that moves itself each frame from its speed and rotation, copies that
 * motion onto a Box2D triangle body for collisions, and records its trail and points. init() has
 * to run before act(), draw() or addToStage(), because it creates the velocity vector, stats,
 * path, sprite and body; start() then raises the target speed. Each act() ends an expired bonus,
 * eases speed toward the target, turns by the held rotate flags, derives velocity from rotation,
 * bounces at the side edges, moves the actor, awards distance points and moves the body to match.
 * destroy() ends the run: it hides the ship, lets it slow to zero, fires the particle effect,
 * submits the score and schedules a screenshot flag.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

public class Ship extends Image implements Disposable {
    private static final String TAG = Ship.class.getSimpleName();
    /**
     * Pixels trimmed from the sprite's width and height to size the collision body; the same value
     * also insets the triangle's vertices in createBody.
     */
    private static final int bodyMargin = 28;


    CaltaLor3 app;
    public SoundManager soundManager;
    World world;

    Vector2 velocity;
    Body body;
    Fixture fixture;

    private Bonus currentBonus;
    private Color bodyColor;
    private float shipSpeed;
    private boolean alive = true;
    /**
     * Degrees per second the ship turns while a rotate flag is held; updateRotation multiplies it
     * by delta.
     */
    private float rotationSpeed = 114f;
    /**
     * Y at which distance points were last awarded; addPointsFromDistance measures progress from
     * here.
     */
    private float lastYPosition;
    private float acceleration;
    /**
     * setRotation and getRotation are overridden to use this field, in degrees, so every rotation
     * read and write in this class goes through it.
     */
    private float rotation;
    private float speed;
    /**
     * updateSpeed moves speed toward this value each frame; setTargetSpeed leaves it unchanged
     * once the ship is dead.
     */
    private float targetSpeed;
    private boolean rotateLeft;
    private boolean rotateRight;
    private boolean hasInvertedMoves = false;
    private boolean isTransparent = false;
    /**
     * Cleared by destroy; draw then skips the ship and a second destroy returns early, so
     * destroy's work runs once per init.
     */
    private boolean readyToDisplay = true;
    public Particle destroyParticle;
    public PlayerPath playerPath;
    public PlayerStats playerStats;
    public Image wallGlow;
    /**
     * Counts bounces made while dead; edgeBounce refuses any bounce once this is above zero.
     */
    private int wallGlowAfterDeathCounter;
    /**
     * Raised to BONUS_ADD_SCALE when a point bonus is collected and reset to 1 at the end of each
     * act.
     */
    private float bonusScale;

    /**
     * Keeps the world for body creation and the sound manager for the bounce sound; wallGlow is
     * built once and added to the stage again on each bounce.
     */
    public Ship(CaltaLor3 app, World world, SoundManager soundManager) {
        this.app = app;
        this.world = world;
        this.soundManager = soundManager;

        currentBonus = null;


        bodyColor = null;


        wallGlow = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("wall_glow"));
        wallGlowAfterDeathCounter = 0;
    }

    public void init() {
        setRotation(0);
        setRotateRight(false);
        setRotateLeft(false);

        setShipSpeed(Constants.SHIP_SPEED);
        setSpeed(Constants.SHIP_SPEED);
        setTargetSpeed(Constants.SHIP_SPEED);
        setAcceleration(900f);

        setHasInvertedMoves(false);
        setIsTransparent(false);

        // The ship starts at rest; the speeds above only set shipSpeed and acceleration for a later
        // start().
        stop();

        setAlive(true);

        setBodyColor(Constants.COLORS_SHIP);

        setBonusScale(1);

        // getSpeed() is 0 after stop(), so velocity starts as (0, 0); it has to exist before
        // createBody, which sets it as the body's linear velocity.
        velocity = new Vector2(0, getSpeed());

        playerStats = new PlayerStats(this);
        playerPath = new PlayerPath();

        loadTexture();
        createBody();
        setReadyToDisplay(true);

        // Read after loadTexture has put the ship at Y 0, so distance points count from the start
        // position.
        lastYPosition = getY();

        destroyParticle = new Particle();
        destroyParticle.setPath("particles/playerDestroy.party");

        // Reset so the ship can bounce off the walls again in the new run.
        wallGlowAfterDeathCounter = 0;
    }


    /**
     * Point bonuses (BonusPoint, MegaBonusPoints) are applied without touching the current bonus
     * and only raise the scale for one frame. Any other bonus ends the active one first, then
     * becomes current and is counted in the stats. Because the old bonus ends before the new one
     * is applied, state that both touch ends up as the new bonus sets it.
     */
    public void addBonus(Bonus bonus) {
        if (currentBonus != null && !(bonus instanceof BonusPoint) && !(bonus instanceof MegaBonusPoints)) {
            currentBonus.endBonus(this);
            playerStats.removeBonus();
        }

        bonus.onPlayerCollision(this);


        if (bonus instanceof BonusPoint || bonus instanceof MegaBonusPoints) {
            // act() resets the scale to 1 at the end of every frame, so BONUS_ADD_SCALE lasts only
            // until the next act.
            setBonusScale(Constants.BONUS_ADD_SCALE);


        } else {
            currentBonus = bonus;
            playerStats.addBonus();
        }
    }


    /**
     * Runs first in act with the frame delta; once checkEndTime reports expiry, the bonus leaves
     * the stats, its effect is ended and the slot is cleared.
     */
    public void checkBonusesEndTime(float delta) {
        if (currentBonus != null) {
            if (currentBonus.checkEndTime(delta)) {
                playerStats.removeBonus();
                currentBonus.endBonus(this);
                currentBonus = null;
            }
        }
    }

    /**
     * Tints toward the colour over 0.1 s through an action instead of at once, so the change only
     * shows as act runs the action.
     */
    @Override
    public void setColor(Color color) {
        this.addAction(Actions.color(color, 0.1f));
    }

    public Bonus getCurrentBonus() {
        return currentBonus;
    }

    private void loadTexture() {
        Sprite sprite = AssetsManager.manager.getSpriteFromAtlas("player");

        setDrawable(new SpriteDrawable(sprite));

        // The origin at the centre makes the ship rotate about its middle.
        setSize(sprite.getWidth(), sprite.getHeight());
        setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        // Centred on the middle of the viewport width, the range used by edge bounces.
        setPosition(Constants.VIEWPORT_WIDTH / 2 - getWidth() / 2, 0);
    }

    /**
     * Body sits at the viewport's middle x and half the sprite's height, which is the centre of
     * the actor placed by loadTexture. Example: a 100x100 sprite gives a 72x72 body, and its
     * vertices are (0, 22), (-22, -22) and (22, -22).
     */
    private void createBody() {
        float x = Constants.VIEWPORT_WIDTH / 2;
        float y = getHeight() / 2;
        float bodyWidth = getWidth() - bodyMargin;
        float bodyHeight = getHeight() - bodyMargin;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        // A new run replaces the last run's body.
        if (body != null) world.destroyBody(body);
        body = world.createBody(bodyDef);
        body.setLinearVelocity(velocity);
        // User data holds the class's simple name, "Ship".
        body.setUserData(TAG);

        PolygonShape shape = new PolygonShape();
        shape.set(new Vector2[]{
            new Vector2(0, bodyHeight / 2 - bodyMargin / 2),                      // top
            new Vector2(-bodyWidth / 2 + bodyMargin / 2, -bodyHeight / 2 + bodyMargin / 2),    // bot-left
            new Vector2(bodyWidth / 2 - bodyMargin / 2, -bodyHeight / 2 + bodyMargin / 2)    // bot-right
        });

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0f;
        fixtureDef.density = 0f;
        fixtureDef.shape = shape;

        fixture = body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        shape.dispose();
    }

    @Override
    public void act(float delta) {
        // Runs queued actions first, such as the colour tween from setColor.
        super.act(delta);

        checkBonusesEndTime(delta);
        // Order matters: velocity is built from this frame's speed and rotation, and the position
        // then moves by that velocity.
        updateSpeed(delta);
        updateRotation(delta);
        updateVelocity(delta);
        updatePosition(delta);

        float y = getY();
        float middleX = getMiddleX();
        float rot = getRotation();

        addPointsFromDistance(y);

        // The body is moved directly each frame to the actor's centre, with degrees converted to
        // radians for Box2D.
        body.setTransform(middleX, y + getHeight() / 2, rot * MathUtils.degreesToRadians);
        // The path point uses the ship's bottom y, not its centre.
        playerPath.addPoint(middleX, y, rot, getSpeed());

        setBonusScale(1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getReadyToDisplay()) {
            if (isAlive()) {
                // parentAlpha is ignored and the ship is always drawn at full alpha, and only
                // while it is alive and ready.
                super.draw(batch, 1);
            }
        }
    }


    /**
     * Awards one point per 100 units climbed, but only once at least 100 have built up. Example:
     * last 0, y 250 gives (int) 2.5 = 2 points, and lastYPosition becomes 250, so the remaining 50
     * is not carried over.
     */
    private void addPointsFromDistance(float position) {
        float newPoints = position - lastYPosition;

        if (newPoints < 100) {
            return;
        }

        newPoints /= 100;
        playerStats.addPoints((int) newPoints, false);
        lastYPosition = position;
    }

    public void destroy() {
        // fail safe
        if (!getReadyToDisplay()) {
            return;
        }

        playerPath.setDraw(false);
        // Has to come before setAlive(false), since setTargetSpeed ignores values once the ship is
        // dead; updateSpeed then slows the ship to zero.
        setTargetSpeed(0);
        setAlive(false);

        if (currentBonus != null) {
            currentBonus.endBonus(this);
            playerStats.removeBonus();
            // Cleared so the ended bonus is not ended again when its time runs out.
            currentBonus = null;
        }

        destroyParticle.setReset(false);
        destroyParticle.setPosition(getMiddleX(), getMiddleY());
        destroyParticle.setOrigin(getX(), getY());
        destroyParticle.angleBy(getRotation());
        destroyParticle.rotateBy(getRotation());
        destroyParticle.start();

        setReadyToDisplay(false);

        // Pending combo points are added before the total is read for submission.
        playerStats.completeAddingPointsFromCombo();


        if (app.playServices.isSignedIn()) {
            app.playServices.submitScore(playerStats.getPoints(), 0);
        }

        // 0.8 s later the game screen is asked to save a screenshot.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                app.startScreen.gameScreen.shouldSaveScreenshot = true;
            }
        }, 0.8f);
    }

    private void updatePosition(float delta) {
        float x = this.getX() + velocity.x * delta;
        float y = this.getY() + velocity.y * delta;

        setPosition(x, y);
    }

    /**
     * Steps speed by acceleration times delta toward the target; both checks compare the speed
     * read at entry, so only one of them fires. Example: acceleration 900 at delta 1/60 changes
     * speed by 15 per frame. When stopping, speeds below 40 snap to 0.
     */
    private void updateSpeed(float delta) {
        float speed = getSpeed();
        float targetSpeed = getTargetSpeed();
        float acceleration = getAcceleration() * delta;

        if (speed < targetSpeed) {
            setSpeed(speed + acceleration);
        }

        if (speed > targetSpeed) {
            setSpeed(speed - acceleration);
        }

        if (targetSpeed == 0 && getSpeed() < 40) {
            setSpeed(0);
        }
    }

    /**
     * Inverted moves flip the turn direction; holding both flags cancels out. The result is
     * clamped to plus or minus SHIP_MAX_ROTATION.
     */
    private void updateRotation(float delta) {
        float rotationSpeed = this.rotationSpeed * delta;
        float rotateTmp = rotationSpeed;
        float rotation = getRotation();

        if (hasInvertedMoves) {
            rotateTmp = -rotateTmp;
        }

        if (rotateRight) {
            rotation -= rotateTmp;
        }

        if (rotateLeft) {
            rotation += rotateTmp;
        }

        rotation = MathUtils.clamp(rotation, -Constants.SHIP_MAX_ROTATION, Constants.SHIP_MAX_ROTATION);
        setRotation(rotation);
    }

    private void updateVelocity(float delta) {
        float speed = getSpeed();
        float rotation = getRotation();

        // Rotation 0 points straight up and positive rotation heads left. Example: rotation 30 at
        // speed 100 gives x = -50 and y ≈ 86.6.
        velocity.x = MathUtils.sinDeg(-rotation) * speed;
        velocity.y = MathUtils.cosDeg(rotation) * speed;

        // The edge test uses the ship's centre, so a bounce happens once half the ship is past a
        // side.
        float x = getX() + getWidth() / 2;

        if (x < 0f) {
            edgeBounce();
        } else if (x > Constants.VIEWPORT_WIDTH) {
            edgeBounce();
        }
    }

    private void edgeBounce() {
        // already heading away from this wall
        if ((getX() < Constants.VIEWPORT_WIDTH / 2 && getRotation() < 0) ||
            (getX() > Constants.VIEWPORT_WIDTH / 2 && getRotation() > 0)) {
            return;
        }

        // after death only one bounce is allowed
        if (wallGlowAfterDeathCounter > 0){
            return;
        }

        // The glow is placed on the wall being hit: x 0 with angle 0 on the left, and the viewport
        // width with angle 180 on the right, so it points into the play area.
        float deg = getX() < Constants.VIEWPORT_WIDTH / 2 ? 0 : 180;
        float x = getX() < Constants.VIEWPORT_WIDTH / 2 ? 0 : Constants.VIEWPORT_WIDTH;

        wallGlow.setOrigin(0, wallGlow.getHeight() / 2);
        wallGlow.setPosition(x, getY());
        wallGlow.setRotation(deg);
        // Grows to 1.2 while fading in over 0.07 s, shrinks to 0 while fading out over 0.3 s, then
        // removes itself, so the same Image can be added again on the next bounce.
        wallGlow.addAction(Actions.sequence(
                                Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.07f), Actions.fadeIn(0.07f)),
                                Actions.parallel(Actions.scaleTo(0, 0, 0.3f), Actions.fadeOut(0.3f)),
            Actions.removeActor()));
        getStage().addActor(wallGlow);

        soundManager.play("wall_bounce.wav");

        // Mirroring both x velocity and rotation keeps the next updateVelocity heading away from
        // the wall.
        velocity.x = -velocity.x;
        setRotation(-getRotation());

        if (!isAlive()) {
            wallGlowAfterDeathCounter++;
        }
    }

    /**
     * Fixed offsets around the ship's Y; the middle works out to (Y + 1555.2 + Y - 211.2) / 2 = Y
     * + 672.
     */
    public float getWindowTop() {
        return getY() + 1555.2f;
    }

    public float getWindowMiddle() {
        return (getWindowTop() + getWindowBot()) / 2;
    }

    public float getWindowBot() {
        return getY() - 211.2f;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean getReadyToDisplay() {
        return readyToDisplay;
    }

    public void setReadyToDisplay(boolean readyToDisplay) {
        this.readyToDisplay = readyToDisplay;
    }


    /**
     * Sets speed to zero at once, unlike destroy, which lets updateSpeed slow the ship down.
     */
    public void stop() {
        setSpeed(0);
        setTargetSpeed(0);
    }

    /**
     * Speed then rises toward shipSpeed at the acceleration rate; this has no effect once the ship
     * is dead.
     */
    public void start() {
        setTargetSpeed(getShipSpeed());
    }

    public void setRotateLeft(boolean rotateLeft) {
        this.rotateLeft = rotateLeft;
    }

    public void setRotateRight(boolean rotateRight) {
        this.rotateRight = rotateRight;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTargetSpeed(float speed) {
        if (alive)
            this.targetSpeed = speed;
    }

    public float getTargetSpeed() {
        return targetSpeed;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public float getAcceleration() {
        return acceleration;
    }

    public void setHasInvertedMoves(boolean hasInvertedMoves) {
        this.hasInvertedMoves = hasInvertedMoves;
    }

    public boolean getInvertedMoves() {
        return hasInvertedMoves;
    }

    public void setIsTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public boolean getIsTransparent() {
        return isTransparent;
    }

    public float getMiddleX() {
        return getX() + getWidth() / 2;
    }

    public float getMiddleY() {
        return getY() + getHeight() / 2;
    }

    public void addToStage(Stage playScreenStage, Stage hudStage) {
        // The path is added before the ship so that it draws underneath; the stats go on the
        // separate HUD stage.
        playScreenStage.addActor(playerPath);
        playScreenStage.addActor(this);
        playerStats.addToStage(hudStage);
    }

    public void setBodyColor(Color color) {
        bodyColor = color;
    }

    public Color getBodyColor() {
        return bodyColor;
    }

    public void setShipSpeed(float shipSpeed) {
        this.shipSpeed = shipSpeed;
    }

    public float getShipSpeed() {
        return shipSpeed;
    }

    public void setBonusScale(float bonusScale) {
        this.bonusScale = bonusScale;
    }

    public float getBonusScale() {
        return bonusScale;
    }

    @Override
    public void dispose() {
        world.dispose();
    }

}
