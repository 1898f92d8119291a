/*
 * Builds a scene2d group whose children can carry physics bodies and whose animation comes from a
 * JSON description. createBody walks the child tree so each Bonus and Obstacle builds its body,
 * and the rotationChanged and positionChanged overrides walk it again so those bodies follow every
 * later move or turn of the group, nested groups included. The JSON stored through
 * addActionsObject is turned into one action tree by recursiveAddingActions and getActions when
 * createAdvancedActions or createActionsFromObject is called. clone and remove walk the same child
 * kinds, so copies and removals reach nested groups.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class GroupGame extends Group {

    /**
     * Holds the JSON block description; while it is null no actions are built.
     */
    private JsonValue actionsObject = null;
    /**
     * Only stored here and handed on to clones.
     */
    private World world;

    public GroupGame() {
        super();
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void addPosition(float x, float y) {
        // Going through setPosition fires positionChanged, so the bodies of children move along
        // with the offset.
        this.setPosition(getX() + x, getY() + y);
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
    }

    public void createBody() {
        // Only Bonus, Obstacle and nested GroupGame children get bodies; any other child is
        // skipped, and nested groups recurse so bodies are built down the whole tree.
        for (Actor actor : getChildren()) {
            if (actor instanceof GroupGame) {
                ((GroupGame) actor).createBody();
            } else if (actor instanceof Bonus) {
                ((Bonus) actor).createBody();
            } else if (actor instanceof Obstacle) {
                ((Obstacle) actor).createBody();
            }
        }
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        // The group's own transform is updated first, then each physical child re-syncs its body;
        // nested groups get rotationChanged called so their children follow, even though their own
        // rotation value has not changed.
        for (Actor actor : getChildren()) {
            if (actor instanceof Bonus) {
                ((Bonus) actor).updateBodyPositionAndRotation();
            } else if (actor instanceof Obstacle) {
                ((Obstacle) actor).updateBodyPositionAndRotation();
            } else if (actor instanceof GroupGame) {
                ((GroupGame) actor).rotationChanged();
            }
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Same walk as rotationChanged, since moving the group changes the world place of every
        // descendant body.
        for (Actor actor : getChildren()) {
            if (actor instanceof Bonus) {
                ((Bonus) actor).updateBodyPositionAndRotation();
            }
            if (actor instanceof Obstacle) {
                ((Obstacle) actor).updateBodyPositionAndRotation();
            } else if (actor instanceof GroupGame) {
                ((GroupGame) actor).positionChanged();
            }
        }
    }

    public void loadTextures() {
        // Every child must be an ImageGame, otherwise the cast throws ClassCastException.
        for (Actor actor : getChildren()) {
            ((ImageGame) actor).loadTexture();
        }
    }

    public void createAdvancedActions() {
        if (actionsObject != null)
            super.addAction(recursiveAddingActions(actionsObject));
    }

    public Array<Action> getActions(JsonValue actionsElement) {
        Array<Action> actions = new Array<Action>();
        for (JsonValue action : actionsElement) {
            // -1 marks a missing duration, so a JSON duration of exactly -1 is also treated as
            // missing and the action keeps its default duration.
            float duration = -1f;

            if (action.get("duration") != null)
                duration = action.getFloat("duration");

            // An entry with both moveX and rotate becomes only a move, and an entry with neither
            // adds nothing; {"moveX": 50, "duration": 2} moves 50 units along x over 2 seconds at
            // constant speed.
            if (action.get("moveX") != null) {
                MoveByAction moveByAction = new MoveByAction();
                moveByAction.setAmountX(action.getFloat("moveX"));
                moveByAction.setInterpolation(Interpolation.linear);
                if (duration != -1)
                    moveByAction.setDuration(duration);
                actions.add(moveByAction);
            } else if (action.get("rotate") != null) {
                RotateByAction rotateByAction = new RotateByAction();
                rotateByAction.setAmount(action.getFloat("rotate"));
                rotateByAction.setInterpolation(Interpolation.linear);
                if (duration != -1)
                    rotateByAction.setDuration(duration);
                actions.add(rotateByAction);
            }
        }
        return actions;
    }

    /**
     * For example {repeat: {sequence: {gdx-actions: [{rotate: 90, duration: 1}]}, gdx-actions:
     * [{moveX: 10}]}} gives an endless loop of: rotate 90 degrees over 1 second, then move 10
     * units along x.
     */
    public Action recursiveAddingActions(JsonValue element) {
        // Returned with no inner action when the element has none of the three block keys.
        Action returnAction = new RepeatAction();
        // Keys are checked as repeat, then paralel, then sequence, so only the first one present
        // at a level is built.
        if (element.get("repeat") != null) {
            JsonValue repeatElement = element.get("repeat");
            RepeatAction repeatAction = new RepeatAction();
            // The block loops for as long as the actor keeps the action.
            repeatAction.setCount(RepeatAction.FOREVER);

            // As in a sequence block, the nested block runs first, then the listed "gdx-actions".
            SequenceAction repeated = new SequenceAction();
            repeatAction.setAction(repeated);
            // The recursion is given this same child element, so it builds the first block key
            // found inside it.
            if (elementHasOtherChildrenThanActions(repeatElement))
                repeated.addAction(recursiveAddingActions(repeatElement));
            if (repeatElement.get("gdx-actions") != null) {
                for (Action a : getActions(repeatElement.get("gdx-actions"))) {
                    repeated.addAction(a);
                }
            }
            returnAction = repeatAction;
        } else if (element.get("paralel") != null) {
            JsonValue paralelElement = element.get("paralel");
            ParallelAction action = new ParallelAction();

            // Here the nested block runs alongside the listed actions instead of before them.
            if (elementHasOtherChildrenThanActions(paralelElement))
                action.addAction(recursiveAddingActions(paralelElement));
            if (paralelElement.get("gdx-actions") != null) {
                for (Action a : getActions(paralelElement.get("gdx-actions"))) {
                    action.addAction(a);
                }
            }
            returnAction = action;
        } else if (element.get("sequence") != null) {
            JsonValue sequenceElement = element.get("sequence");
            SequenceAction action = new SequenceAction();

            // The nested block runs first, then the listed actions one after another.
            if (elementHasOtherChildrenThanActions(sequenceElement))
                action.addAction(recursiveAddingActions(sequenceElement));
            if (sequenceElement.get("gdx-actions") != null) {
                for (Action a : getActions(sequenceElement.get("gdx-actions"))) {
                    action.addAction(a);
                }
            }
            returnAction = action;
        }
        return returnAction;
    }

    public boolean elementHasOtherChildrenThanActions(JsonValue element) {
        // True when repeat, sequence or paralel is a key of the element; an element with only
        // gdx-actions gives false.
        Array<String> elements = new Array<String>();
        elements.add("repeat");
        elements.add("sequence");
        elements.add("paralel");
        boolean has = false;
        for (String childName : elements) {
            if (element.get(childName) != null)
                has = true;
        }
        return has;
    }

    public void createActionsFromObject() {
        // Same null check as createAdvancedActions, so either call gives the same result.
        if (actionsObject != null) {
            createAdvancedActions();
        }
    }

    @Override
    public GroupGame clone() {
        // The copy gets the same JsonValue and builds fresh actions from it, so its animation
        // starts from the beginning, not from where this group's animation is.
        GroupGame groupGame = new GroupGame();
        groupGame.setName("group");
        groupGame.addWorld(world);
        groupGame.setName(getName());
        groupGame.setPosition(getX(), getY());
        groupGame.setWidth(getWidth());
        groupGame.setHeight(getHeight());
        groupGame.setRotation(getRotation());
        groupGame.setOrigin(getOriginX(), getOriginY());
        // With transform on, children are drawn moved and rotated with the group.
        groupGame.setTransform(true);
        groupGame.setRotation(getRotation());
        groupGame.addActionsObject(getActionsObject());
        groupGame.createActionsFromObject();
        // Only Bonus, Obstacle and GroupGame children are copied, each through its own clone; any
        // other actor is left out of the copy.
        for (Actor actor : getChildren()) {
            if (actor instanceof Bonus)
                groupGame.addActor(((Bonus) actor).clone());
            else if (actor instanceof Obstacle)
                groupGame.addActor(((Obstacle) actor).clone());
            else if (actor instanceof GroupGame)
                groupGame.addActor(((GroupGame) actor).clone());
        }
        return groupGame;
    }

    public void addActionsObject(JsonValue actionsObject) {
        this.actionsObject = actionsObject;
    }

    public JsonValue getActionsObject() {
        return this.actionsObject;
    }

    public void addWorld(World world) {
        this.world = world;
    }

    /**
     * Always returns true, whether or not the group had a parent. Each child's remove() takes it
     * out of the children, so a copy of them is walked.
     */
    @Override
    public boolean remove() {
        // This group is detached first, then each physical child and nested group is removed as
        // well.
        super.remove();
        for (Actor actor : getChildren().toArray()) {
            if (actor instanceof Obstacle) {
                ((Obstacle) actor).remove();
            } else if (actor instanceof Bonus) {
                ((Bonus) actor).remove();
            } else if (actor instanceof GroupGame) {
                ((GroupGame) actor).remove();
            }
        }
        return true;
    }
}
