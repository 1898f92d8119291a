/*
 * Pairs a scene2d image, drawn from the atlas region named by name, with a Box2D dynamic body that
 * follows it. Once setName and loadTexture have run and a world is set, createBody places the body
 * at the actor's center, adjusted for its parent's offset and mirroring. After that, position and
 * rotation changes push a new transform to the body through updateBodyPositionAndRotation. act
 * eases the draw alpha down while Constants.SHIP_IS_TRANSPARENT is set and back up otherwise. A
 * JSON tree passed to addActionsObject becomes nested repeat, parallel and sequence actions of
 * moves and rotations, and remove takes the actor off the stage and destroys its fixture and body.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class Obstacle extends ImageGame {

    private static final String TAG = "Obstacle";

    /**
     * Body and its one fixture stay null until createBody runs, and updateBodyPositionAndRotation
     * does nothing while the body is null.
     */
    Body body;
    Fixture fixture;
    /**
     * Atlas region name read by loadTexture; setName and getName use this field rather than the
     * name Actor keeps.
     */
    String name;
    /**
     * Alpha handed to the superclass draw in place of the parent's alpha; it starts at 1 and moves
     * one step per act call.
     */
    private float   currentTransparent;
    /**
     * JSON tree that createAdvancedActions builds actions from; clone hands the same reference to
     * the copy.
     */
    private JsonValue actionsObject;
    private boolean tutorialEnd = false;

    /**
     * Needed by createBody and remove; it is set through the one-argument constructor or addWorld.
     */
    World world;

    public Obstacle() {
        currentTransparent = 1f;
        actionsObject = null;
    }

    public Obstacle(World world) {
        this.world = world;
        currentTransparent = 1f;
        actionsObject = null;
    }

    @Override
    public void loadTexture() {
        // Size follows the sprite and the origin goes to its center, so scene2d rotations turn the
        // actor about the same point that becomes the body's position.
        Sprite sprite = AssetsManager.manager.getSpriteFromAtlas(name);
        setDrawable(new SpriteDrawable(sprite));
        setSize(sprite.getWidth(), sprite.getHeight());
        setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // The fade moves a fixed step per act call, independent of dt, and it can end up to one
        // step past its target because the check comes before the step.
        if (Constants.SHIP_IS_TRANSPARENT) {
            if (currentTransparent > Constants.OBSTACLE_TRANSPARENT_VALUE) {
                currentTransparent -= Constants.OBSTACLE_TRANSPARENT_STEP;
            }
        } else {
            if (currentTransparent < 1) {
                currentTransparent += Constants.OBSTACLE_TRANSPARENT_STEP;
            }
        }
    }

    /**
     * scene2d calls rotationChanged after rotations, including RotateByAction steps, and
     * positionChanged after moves, including MoveByAction steps, so the body keeps up with both.
     */
    @Override
    protected void rotationChanged () {
        updateBodyPositionAndRotation();
    }

    @Override
    protected void positionChanged () {
        updateBodyPositionAndRotation();
    }

    /**
     * Recomputes the body's center and angle from the actor and its ancestors and sets both in one
     * call.
     */
    public void updateBodyPositionAndRotation() {
        if (body != null) {
            // Box2D places a body by its center, while the actor's x and y are its lower-left
            // corner.
            Vector2 position = new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
            float rotation = getRotation() * MathUtils.degreesToRadians;
            // Without a parent the body takes the actor's own rotation
            float endRotation = rotation;

            float bodyRotation = getRotation();
            // Taken when the actor sits at least three levels deep: the point is moved into the
            // parent's frame, mirrored, and then turned about the parent's own x and y.
            if (hasParent() && getParent().hasParent() && getParent().getParent().hasParent()) {
                // The negated parent angle is used to rotate the point, not as the body's angle.
                bodyRotation = -getParent().getRotation();
                Vector2 origin = new Vector2(getParent().getX(), getParent().getY());
                position.x += getParent().getX();
                position.y += getParent().getY();
                if (getParent().getScaleX() == -1) {
                    // Mirror about the viewport width: x = 300 becomes 780, and the rotation sign flips.
                    position.x = Constants.VIEWPORT_WIDTH - position.x;
                    bodyRotation *= -1;
                }
                // A mirrored grandparent flips x a second time, so two mirrors cancel out.
                if (getParent().hasParent() && getParent().getParent().getScaleX() == -1) {
                    position.x = Constants.VIEWPORT_WIDTH - position.x;
                    bodyRotation *= -1;
                }
                // With a parent rotation of 90 and no mirroring, bodyRotation is -90, so cos is 0
                // and sin is -1, and an offset of (10, 0) from the origin maps to (0, 10), a
                // quarter turn counterclockwise.
                float cos = MathUtils.cosDeg(bodyRotation);
                float sin = MathUtils.sinDeg(bodyRotation);
                //Translate point back to origin:
                float tempX = position.x - origin.x;
                float tempY = position.y - origin.y;
                position.x = origin.x + cos * tempX + sin * tempY;
                position.y = origin.y - sin * tempX + cos * tempY;
                // Only the grandparent's y is added here, not its x.
                if (getParent().hasParent()) {
                    position.y += getParent().getParent().getY();
                }
                // The body angle is the actor's angle plus the parent's, and mirroring does not
                // change its sign in this branch.
                endRotation = rotation + getParent().getRotation() * MathUtils.degreesToRadians;
            } else if (hasParent()) {
                position.x += getParent().getX();
                position.y += getParent().getY();
                if (getParent().getScaleX() == -1) {
                    position.x = Constants.VIEWPORT_WIDTH - position.x;
                    bodyRotation *= -1;
                }
                endRotation = bodyRotation * MathUtils.degreesToRadians;
            }

            // Angle is passed in radians, as Box2D expects.
            body.setTransform(position.x, position.y, endRotation);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The fade value takes the place of parentAlpha, so the alpha of enclosing groups has no
        // effect on obstacles.
        super.draw(batch, currentTransparent);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    public void createBody() {
        Vector2 position = new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
        float rotation = getRotation();

        // Unlike updateBodyPositionAndRotation, only a GroupGame parent's offset is used and no
        // deeper ancestors are considered.
        if (hasParent() && getParent() instanceof GroupGame) {
            position.y += getParent().getY();
            position.x += getParent().getX();
            if (getParent().getScaleX() == -1) {
                position.x = Constants.VIEWPORT_WIDTH - position.x;
                // 360 minus the angle is the negated angle modulo a full turn, so 30 becomes 330.
                rotation = 360 - rotation;
            }
        }


        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(position.x, position.y);
        body = world.createBody(bodyDef);
        // Code that holds the body can get back to this obstacle through its user data.
        body.setUserData(this);


        PolygonShape polygonShape = new PolygonShape();
        // The box is 50 units smaller than the sprite on every side: a 300 by 200 sprite gets a
        // 200 by 100 collision box centered on the body.
        polygonShape.setAsBox(getWidth() / 2f - 50, getHeight() / 2f - 50);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.friction = 0f;
        fixtureDef.density = 0f;
        fixture = body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so its native memory can be freed right away.
        polygonShape.dispose();

        // The body was created at angle zero; this sets the computed angle and keeps the position.
        applyRotation(rotation);
    }

    /**
     * Replaces only the body's angle, converting from degrees to radians.
     */
    public void applyRotation(float rotation) {
        body.setTransform(body.getPosition(), rotation * MathUtils.degreesToRadians);
    }

    /**
     * Adds one action built from the whole JSON tree, and nothing when no tree was given.
     */
    public void createAdvancedActions() {
        if (actionsObject != null) {
            addAction(recursiveAddingActions(actionsObject));
        }
    }

    /**
     * Turns a JSON array of entries into the plain child actions of a repeat, parallel or sequence
     * group.
     */
    public Array<Action> getActions(JsonValue actionsElement) {
        Array<Action> actions = new Array<Action>();
        for (JsonValue action : actionsElement) {
            // -1 marks a missing duration, and the action then keeps its default duration.
            float duration = -1f;
            if (action.get("duration") != null) {
                duration = action.getFloat("duration");
            }

            // Each entry gives at most one action, picked as moveX, else moveY, else rotate, and
            // entries with none of these keys add nothing. For example, moveX 100 with duration 2
            // moves the actor 100 units right over 2 seconds with a pow2 ease.
            if (action.get("moveX") != null) {
                MoveByAction moveByAction = new MoveByAction();
                moveByAction.setAmountX(action.getFloat("moveX"));
                moveByAction.setInterpolation(Interpolation.pow2);
                if (duration != -1f) {
                    moveByAction.setDuration(duration);
                }
                actions.add(moveByAction);
            } else if (action.get("moveY") != null) {
                MoveByAction moveByAction = new MoveByAction();
                moveByAction.setAmountY(action.getFloat("moveY"));
                moveByAction.setInterpolation(Interpolation.pow2);
                if (duration != -1f) {
                    moveByAction.setDuration(duration);
                }
                actions.add(moveByAction);
            } else if (action.get("rotate") != null) {
                RotateByAction rotateByAction = new RotateByAction();
                rotateByAction.setAmount(action.getFloat("rotate"));
                rotateByAction.setInterpolation(Interpolation.linear);
                if (duration != -1f) {
                    rotateByAction.setDuration(duration);
                }
                actions.add(rotateByAction);
            }


        }
        return actions;
    }

    /**
     * Builds the action for one group element, adding any nested group first and then its plain
     * actions.
     */
    public Action recursiveAddingActions(JsonValue element) {
        // Returned as it is, wrapping no action, when the element has none of the three group
        // keys.
        Action returnAction = new RepeatAction();
        // Keys are checked in the order repeat, paralel, sequence, and only the first one present
        // is used, so any others in the same element are ignored.
        if (element.get("repeat") != null) {
            JsonValue repeatElement = element.get("repeat");

            RepeatAction repeatAction = new RepeatAction();
            // Runs until removed. For example, a repeat holding moveX 50 and moveX -50, each with
            // duration 1, moves right and back without end.
            repeatAction.setCount(RepeatAction.FOREVER);
            // As in a sequence, the nested group runs first, then the listed actions in order.
            SequenceAction repeated = new SequenceAction();
            repeatAction.setAction(repeated);
            if (elementHasOtherChildrenThanActions(repeatElement)) {
                repeated.addAction(recursiveAddingActions(repeatElement));
            }
            if (repeatElement.get("gdx-actions") != null) {
                for (Action a : getActions(repeatElement.get("gdx-actions")))
                {
                    repeated.addAction(a);
                }
            }
            returnAction = repeatAction;
        } else if (element.get("paralel") != null) {
            JsonValue paralelElement = element.get("paralel");
            // Children of a parallel run at the same time, and a nested group counts as one more
            // child.
            ParallelAction parallelAction = new ParallelAction();
            returnAction = parallelAction;
            if (elementHasOtherChildrenThanActions(paralelElement)) {
                parallelAction.addAction(recursiveAddingActions(paralelElement));
            }
            if (paralelElement.get("gdx-actions") != null) {
                for (Action a : getActions(paralelElement.get("gdx-actions"))) {
                    parallelAction.addAction(a);
                }
            }
        } else if (element.get("sequence") != null) {
            JsonValue sequenceElement = element.get("sequence");
            SequenceAction sequenceAction = new SequenceAction();
            if (elementHasOtherChildrenThanActions(sequenceElement)) {
                sequenceAction.addAction(recursiveAddingActions(sequenceElement));
            }
            if (sequenceElement.get("gdx-actions") != null) {
                for (Action a : getActions(sequenceElement.get("gdx-actions"))) {
                    sequenceAction.addAction(a);
                }
            }
            returnAction = sequenceAction;
        }

        return returnAction;
    }

    /**
     * True when the element has any of the three group keys, which means a nested group must be
     * built before its plain actions.
     */
    public boolean elementHasOtherChildrenThanActions(JsonValue element) {
        Array<String> elements = new Array<String>();
        elements.add("repeat", "sequence", "paralel");
        boolean has = false;
        for (String childName : elements) {
            if (element.get(childName) != null) {
                has = true;
            }
        }

        return has;
    }

    /**
     * Used by clone; it calls createAdvancedActions, which builds nothing when no JSON tree is
     * set.
     */
    public void createActionsFromObject() {
        if (actionsObject != null) {
            createAdvancedActions();
        }
    }

    public void addWorld(World world) {
        this.world = world;
    }

    /**
     * The copy gets the texture, geometry, actions and tutorial flag but no body or fixture;
     * createBody has to be called on it, using the world passed here.
     */
    @Override
    public Obstacle clone() {
        Obstacle obstacle = new Obstacle(world);
        obstacle.setName(getName());
        // Runs before the geometry is copied, because loadTexture resets size and origin to the
        // sprite's.
        obstacle.loadTexture();
        obstacle.setPosition(getX(), getY());
        obstacle.setWidth(getWidth());
        obstacle.setHeight(getHeight());
        obstacle.setRotation(getRotation());
        obstacle.setOrigin(getOriginX(), getOriginY());
        // The same JsonValue is shared, and new actions are built from it, so the copy's animation
        // starts from the beginning.
        obstacle.addActionsObject(getActionsObject());
        obstacle.createActionsFromObject();
        obstacle.setTutorialEnd(getTutorialEnd());
        return obstacle;
    }

    public void addActionsObject(JsonValue actionsObject) {
        this.actionsObject = actionsObject;
    }

    public JsonValue getActionsObject() {
        return actionsObject;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Body getBody() {
        return body;
    }

    public void setTutorialEnd(boolean value) {
        this.tutorialEnd = value;
    }
    public boolean getTutorialEnd() {
        return tutorialEnd;
    }

    @Override
    public boolean remove() {
        // Detaches from the stage first, then frees the fixture and the body from the world;
        // super.remove's result is dropped and true is returned in every case.
        super.remove();
        if (fixture != null) {
            getBody().destroyFixture(fixture);
        }
        world.destroyBody(getBody());
        return true;
    }
}
