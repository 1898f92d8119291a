/*
 * Scene2d image actor for a level obstacle that mirrors itself into a Box2D dynamic body and can
 * run a looping motion script read from JSON. loadTexture takes the sprite from the atlas by the
 * obstacle's name. createBody then builds a body whose centre and angle follow the actor. The
 * position and rotation hooks re-sync that body whenever the actor moves, including inside
 * mirrored or rotated parent groups. Actions are built from the stored JsonValue tree into nested
 * repeat, parallel and sequence actions. The world must be set before createBody or remove, and
 * the actor must already have its size when createBody runs, since the hitbox is derived from it.
 */
package com.brimeza;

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

import java.util.Iterator;

public class Obstacle extends ImageGame {

    private static final String TAG = "Obstacle";
    /**
     * Atlas key for the sprite; it must be set before loadTexture is called.
     */
    String name;
    Body body;
    Fixture fixture;
    /**
     * Box2D world that owns the body; it must be non-null before createBody or remove.
     */
    World world;
    /**
     * Alpha passed in place of the parent alpha when drawing; act moves it between
     * OBSTACLE_TRANSPARENT_VALUE and 1.
     */
    private float currentTransparent;
    /**
     * Root of the JSON motion script; null means the obstacle gets no scripted actions. Clones
     * receive this same reference.
     */
    private JsonValue actionsObject;
    private boolean tutorialEnd=false;

    public Obstacle(){
        currentTransparent = 1f;
        actionsObject = null;
    }

    public Obstacle(World world) {
        this.world = world;
        currentTransparent = 1f;
        actionsObject=null;
    }

    @Override
    public void loadTexture() {
        // Size and origin come from the sprite, so the origin lands at the centre and rotation
        // pivots there.
        Sprite sprite = AssetsManager.manager.getSpriteFromAtlas(name);
        this.setDrawable(new SpriteDrawable(sprite));
        this.setSize(sprite.getWidth(), sprite.getHeight());
        this.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

    }

    @Override
    public void act(float delta) {
        // Place objects to be updated at every frame here.
        super.act(delta);
        // delta is not used, so the fade takes a fixed number of frames. It stops once the value
        // has passed the limit, so the last step can land up to one step beyond it.
        if (Constants.SHIP_IS_TRANSPARENT) {
            if (currentTransparent > Constants.OBSTACLE_TRANSPARENT_VALUE) {
                currentTransparent -= Constants.OBSTACLE_TRANSPARENT_STEP;
            }
        } else {
            if (currentTransparent < 1f) {
                currentTransparent += Constants.OBSTACLE_TRANSPARENT_STEP;
            }
        }
    }

  /**
   * Scene2d calls this after a rotation change, keeping the Box2D angle tied to the actor; while
   * body is still null the call does nothing.
   */
  protected void rotationChanged () {
      updateBodyPositionAndRotation();
    }


    /**
     * Same sync for position changes, so setPosition, setX or a MoveByAction also move the body.
     */
    protected void positionChanged () {
       updateBodyPositionAndRotation();
    }


    /**
     * Converts the actor's centre and rotation into the body's world transform. It picks one of
     * three cases by nesting depth: at least three ancestors, at least one ancestor, or none.
     */
    public void updateBodyPositionAndRotation(){
        if (body != null) {
            // Get current position
            Vector2 vector = new Vector2(this.getX() + (this.getWidth() / 2), this.getY() + (this.getHeight() / 2));
            float rotation = this.getRotation() * MathUtils.degreesToRadians;
            float newRotation;
            float rotationFixed = this.getRotation();

            // Deep case: the centre is rotated about the parent's position by the parent's
            // rotation. Example: parent at (100,200) rotated 90, actor centre local (10,0). The
            // vector starts at (110,200); rotationFixed is -90, so cos is 0 and sin is -1. With x
            // 10 and y 0 the vector becomes (100,210), then the grandparent's Y is added but not
            // its X.
            if (this.hasParent() && this.getParent().hasParent() && this.getParent().getParent().hasParent()) {
                rotationFixed = -this.getParent().getRotation();

                Vector2 parentPoint = new Vector2(this.getParent().getX(), this.getParent().getY());
                vector.x += this.getParent().getX();
                vector.y += this.getParent().getY();

                // A parent with scaleX -1 mirrors the point across the viewport width and reverses
                // the rotation direction. A mirrored grandparent flips it again, so two mirrors
                // cancel.
                if (this.getParent().getScaleX() == -1) {
                    vector.x = Constants.VIEWPORT_WIDTH - vector.x;
                    rotationFixed *= -1;
                }

                if (this.getParent().hasParent() && this.getParent().getParent().getScaleX() == -1) {
                    vector.x = Constants.VIEWPORT_WIDTH - vector.x;
                    rotationFixed *= -1;
                }

                float cosRadians = MathUtils.cosDeg(rotationFixed);
                float sinRadians = MathUtils.sinDeg(rotationFixed);

                // Translate the point to the origin
                float x = vector.x - parentPoint.x;
                float y = vector.y - parentPoint.y;

                // Rotate the point
                vector.x = parentPoint.x + cosRadians * x + sinRadians * y;
                vector.y = parentPoint.y - sinRadians * x + cosRadians * y;
                if (this.getParent().hasParent()) {
                    vector.y += this.getParent().getParent().getY();
                }

                // In this case the body angle is the actor's own rotation plus the parent's, in
                // radians; the mirror flips above change the position but not this angle.
                newRotation = rotation + this.getParent().getRotation() * MathUtils.degreesToRadians;
            } else if (this.hasParent()) {
                vector.x += this.getParent().getX();
                vector.y += this.getParent().getY();

                if (this.getParent().getScaleX() == -1) {
                    vector.x = Constants.VIEWPORT_WIDTH - vector.x;
                    rotationFixed *= -1;
                }
                newRotation = rotationFixed * MathUtils.degreesToRadians;

            } else {
                // Without a parent, the body angle is the actor's own rotation.
                newRotation = rotation;
            }

            // The actor, not the physics step, decides where the body sits: each sync overwrites
            // the body's position and angle directly.
            body.setTransform(vector.x, vector.y, newRotation);
        }
    }



    @Override
    public void draw(Batch batch, float parentAlpha){
        // The fade value replaces parentAlpha, so a parent group's alpha does not reach this
        // obstacle.
        super.draw(batch, currentTransparent);

    }

    /**
     * Delegates unchanged; Actor.setPosition still fires positionChanged, which syncs the body.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }



    @Override
    public void createBody(){


        // Position follows the shallow case of updateBodyPositionAndRotation, but only for a
        // GroupGame parent. A mirrored parent turns rotation into 360 minus it, which as an angle
        // equals its negation.
        Vector2 vector2 = new Vector2(this.getX() + (this.getWidth() / 2), this.getY() + (this.getHeight() / 2));
        float rotation = this.getRotation();

        if(hasParent())
            if (getParent() instanceof  GroupGame) {
                vector2.y += this.getParent().getY();
                vector2.x += this.getParent().getX();

                if (this.getParent().getScaleX() == -1) {
                    vector2.x = Constants.VIEWPORT_WIDTH - vector2.x;
                    rotation = 360 - rotation;
                }
            }

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(vector2.x, vector2.y);


        body = world.createBody(bodyDef);
        // body.getUserData() returns this obstacle.
        body.setUserData(this);

        PolygonShape polygonShape = new PolygonShape();
        // Half-extents are 50 less than half the actor's size, so the hitbox is 100 smaller in
        // each dimension: a 200x150 actor gets a 100x50 box. Sides of 100 or less give a zero or
        // negative half-extent.
        polygonShape.setAsBox(this.getWidth() / 2 - 50, this.getHeight() / 2 - 50);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.friction = 0;
        fixtureDef.density = 0;
        fixture = body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed at once.
        polygonShape.dispose();

        // Rotation is applied after the fixture exists, converted to radians by applyRotation.
        applyRotation(rotation);

    }


    /**
     * Needs the body from createBody; keeps the current position and only replaces the angle.
     */
    public void applyRotation(float rotation){
            body.setTransform(body.getPosition(), rotation * MathUtils.degreesToRadians);
    }

    public void createAdvancedActions(){
        if (actionsObject != null){
            // The whole script becomes one root action on this actor.
            addAction(recursiveAddingActions(actionsObject));
        }
    }

    /**
     * Each element of the array becomes at most one action, checked in the order moveX, moveY,
     * rotate. An element with several of these keys uses only the first, and one with none is
     * skipped. Moves ease with pow2 and rotations are linear.
     */
    public Array<Action> getActions(JsonValue gdxActionObject){
        Array<Action> actionArray = new Array<Action>();
        JsonValue object_region;
        Iterator<JsonValue> iterator = gdxActionObject.iterator();
        while (iterator.hasNext()) {
            // Without a duration the action keeps its default, and an explicit -1 in the JSON
            // cannot be told apart from absence.
            float objectDuration=-1;// -1 means that I havn't read the duration
            Action action=null;
            object_region = iterator.next();
            if(object_region.get("duration")!=null) objectDuration = object_region.getFloat("duration");
            if(object_region.get("moveX") != null) {
                action = new MoveByAction();
                ((MoveByAction) action).setAmountX(object_region.getFloat("moveX"));
                ((MoveByAction) action).setInterpolation(Interpolation.pow2);
                if(objectDuration !=-1) ((MoveByAction) action).setDuration(objectDuration);
                actionArray.add(action);
            } else if(object_region.get("moveY") != null){
                action = new MoveByAction();
                ((MoveByAction) action).setAmountY(object_region.getFloat("moveY"));
                ((MoveByAction) action).setInterpolation(Interpolation.pow2);
                if(objectDuration!=-1)  ((MoveByAction) action).setDuration(objectDuration);
                actionArray.add(action);
            } else if(object_region.get("rotate") != null){
                action = new RotateByAction();
                ((RotateByAction) action).setAmount(object_region.getFloat("rotate"));
                ((RotateByAction) action).setInterpolation(Interpolation.linear);
                if(objectDuration!=-1) ((RotateByAction) action).setDuration(objectDuration);
                actionArray.add(action);
            }
        }
        return actionArray;
    }

    /**
     * Only one of repeat, paralel, sequence is used per level, in that priority. The nested block
     * comes from recursing into the child object, and that child's gdx-actions follow it. Example:
     * {repeat:{gdx-actions:[{moveX:100,duration:1},{moveX:-100,duration:1}]}} repeats forever a
     * sequence that slides 100 right over one second, then back. With none of the keys, a bare
     * RepeatAction with no inner action is returned.
     */
    public Action recursiveAddingActions(JsonValue object_region){
        Action returnAction = new RepeatAction();

        if(object_region.get("repeat")!=null){
            JsonValue repeatObject = object_region.get("repeat");
            RepeatAction repeatAction = new RepeatAction();
            // The repeat is always infinite; no count is read from the JSON.
            repeatAction.setCount(RepeatAction.FOREVER);
            // As in a sequence, a nested block runs before the flat gdx-actions, and all of them
            // are repeated.
            SequenceAction repeatedActions = new SequenceAction();
            if(elementHasOtherChildrenThanActions(repeatObject)){
                repeatedActions.addAction(recursiveAddingActions(repeatObject));
            }
            if (repeatObject.get("gdx-actions")!=null){
                    Array<Action> actions = getActions(repeatObject.get("gdx-actions"));
                    for (Action action : actions) {
                        repeatedActions.addAction(action);
                    }

            }
            repeatAction.setAction(repeatedActions);
            returnAction = repeatAction;
        } else if(object_region.get("paralel")!=null){
            JsonValue paralelObject = object_region.get("paralel");
            ParallelAction paralelAction = new ParallelAction();
            returnAction= paralelAction;
            // Here the nested block runs alongside the flat actions instead of before them.
            if(elementHasOtherChildrenThanActions(paralelObject)){
                paralelAction.addAction(recursiveAddingActions(paralelObject));
            }
            if(paralelObject.get("gdx-actions")!=null) {
                Array<Action> actions = getActions(paralelObject.get("gdx-actions"));
                for (Action action : actions) {
                    paralelAction.addAction(action);
                }

            }
        } else if(object_region.get("sequence")!=null){
            JsonValue sequenceObject = object_region.get("sequence");
            SequenceAction sequenceAction = new SequenceAction();
            // In a sequence the nested block completes before the flat actions start.
            if(elementHasOtherChildrenThanActions(sequenceObject)){
                sequenceAction.addAction(recursiveAddingActions(sequenceObject));
            }
            if(sequenceObject.get("gdx-actions")!=null) {
                Array<Action> actions = getActions(sequenceObject.get("gdx-actions"));
                for (Action action : actions) {
                    sequenceAction.addAction(action);
                }

            }
            returnAction = sequenceAction;
        }


        return returnAction;
    }

    /**
     * True when any of the three container keys is present, which is what makes the builder
     * recurse one level deeper.
     */
    public boolean elementHasOtherChildrenThanActions(JsonValue object_region){
        boolean returnValue=false;
        Array<String> names = new Array<String>();
        names.add("repeat");
        names.add("sequence");
        names.add("paralel");

        for (String name : names) {
            if(object_region.get(name)!=null){
                returnValue= true;
            }
        }
        return returnValue;
    }


    /**
     * Each call adds another root action, so calling this twice runs the script twice at once.
     */
    public void createActionsFromObject(){
        if (actionsObject != null)  createAdvancedActions();

    }

    public void addWorld(World world){
        this.world = world;
    }


    @Override
    public Obstacle clone()
    {
        // The name goes first because loadTexture reads it; the explicit size and origin then
        // overwrite what loadTexture took from the sprite. No body is created, and actions are
        // rebuilt from the start rather than copying the source's progress.
        Obstacle obj = new Obstacle(world);
        obj.setName(this.getName());
        obj.loadTexture();
        obj.setPosition(this.getX(),this.getY());
        obj.setWidth(this.getWidth());
        obj.setHeight(this.getHeight());
        obj.setRotation(this.getRotation());
        obj.setOrigin(this.getOriginX(), this.getOriginY());
        obj.addActionsObject(this.getActionsObject());
        obj.createActionsFromObject();
        obj.setTutorialEnd(this.getTutorialEnd());
        return obj;
    }

    public void addActionsObject(JsonValue actionsOfObject){
        this.actionsObject = actionsOfObject;
    }
    public JsonValue getActionsObject(){
        return actionsObject;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public Body getBody(){
        return body;
    }

    public void setTutorialEnd(boolean value){
        tutorialEnd=value;
    }
    public boolean getTutorialEnd(){
        return tutorialEnd;
    }


    @Override
    public boolean remove(){
        // The body is destroyed after the actor leaves the stage; body and world must be non-null,
        // and true is returned whatever super.remove reported.
        super.remove();
        if(fixture!=null)
        getBody().destroyFixture(fixture);
        world.destroyBody(getBody());

        return true;
    }
}
