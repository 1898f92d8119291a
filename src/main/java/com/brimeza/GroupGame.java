/*
 * Keeps a tree of game actors that move and rotate together, and keeps their Box2D bodies in step
 * with the group. createBody walks the tree to build the bodies. After that, each position or
 * rotation change of a group pushes the new pose down to the Bonus and Obstacle actors beneath it,
 * recursing into nested groups. Scripted movement comes from a JSON description stored with
 * addActionsObject, which createAdvancedActions turns into scene2d actions through
 * recursiveAddingActions and getActions. clone rebuilds the group, its actions and its Bonus,
 * Obstacle and GroupGame children, and remove detaches the whole tree.
 */
package com.brimeza;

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
	 * Only stored here and handed on to clones; the bodies themselves are built by the children.
	 */
	private World world;
	/**
	 * JSON action description; while null, the group gets no scripted actions.
	 */
	private JsonValue actionsObject=null;
	
	public GroupGame(){
		
	}
	public void setRotation(float degrees){
		super.setRotation(degrees);
	}
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}
	public void act(float delta){
		super.act(delta);
	}
	/**
	 * Shifts by a delta instead of setting an absolute position. Going through setPosition lets
	 * scene2d call positionChanged, which moves the child bodies too.
	 */
	public void addPosition(float x, float y) {
		super.setPosition(this.getX()+x, this.getY()+y);
	}

	
	public void addActor(Actor actor){
		super.addActor(actor);
	}
	/**
	 * Recurses into nested groups. Children that are not GroupGame, Bonus or Obstacle get no body.
	 */
	public void createBody(){
		for (Actor actor : this.getChildren()){
			if (actor instanceof GroupGame){
				((GroupGame)actor).createBody();
			}
			else if (actor instanceof Bonus){
				((Bonus)actor).createBody();
			}
			else if (actor instanceof Obstacle){
				((Obstacle)actor).createBody();
			}		
		}
	}
	
	protected void rotationChanged () {
		super.rotationChanged();
		// Box2D requires the body to be added to the world at the correct position and angle. Only done when the body changes thereafter.
		
		for (Actor actor : this.getChildren()){
			
			// A nested group's own rotation has not changed, so scene2d will not call its
			// rotationChanged. It is called here so that bodies deeper in the tree also follow.
			if (actor instanceof Bonus){
				((Bonus)actor).updateBodyPositionAndRotation();
			}
			else if (actor instanceof Obstacle){
				((Obstacle)actor).updateBodyPositionAndRotation();
			}
			else if (actor instanceof GroupGame){
				((GroupGame)actor).rotationChanged();
			}

		}
		
		}
		
	protected void positionChanged () {
		// Box2D requires the body to be added to the world at the correct position and angle. Only done when the body changes thereafter.
		super.positionChanged();
		// As in rotationChanged, nested groups are recursed by hand, because moving this group
		// leaves their local position unchanged.
		for (Actor actor : this.getChildren()){
			if (actor instanceof Bonus){
				((Bonus)actor).updateBodyPositionAndRotation();
			}
			if (actor instanceof Obstacle){
				((Obstacle)actor).updateBodyPositionAndRotation();
			}
			else if (actor instanceof GroupGame){
				((GroupGame)actor).positionChanged();
			}
		
			}
		}
		
	/**
	 * Every child must be an ImageGame, since the cast is unchecked and any other actor type
	 * throws ClassCastException.
	 */
	public void loadTextures() {
		for (Actor actor : this.getChildren()){
			((ImageGame)actor).loadTexture();
		}
	}
	
	public void createAdvancedActions(){
		if (actionsObject!=null){
			this.addAction(recursiveAddingActions(actionsObject));
		}
	}	
	
	/**
	 * Builds at most one action per entry: moveX wins over rotate, and entries with neither are
	 * skipped. A duration of -1 marks a missing duration and keeps the action's default. Example:
	 * [{moveX: 50, duration: 2}, {rotate: 90}] gives a 2-second linear move of 50 units along x,
	 * then a rotation by 90 degrees with the default duration.
	 */
	public Array<Action> getActions(JsonValue actionsElement){

		Array<Action> actions = new Array<Action>();
		for (JsonValue action : actionsElement)
		{
			float duration=-1;
			if (action.get("duration")!=null)
			{
				duration = action.getFloat("duration");
				
			}
			if(action.get("moveX")!=null){
				MoveByAction myAction = new MoveByAction();
				myAction.setAmountX(action.getFloat("moveX"));
				myAction.setInterpolation(Interpolation.linear);	
				if (duration!=-1){
					myAction.setDuration(duration);
				}
				actions.add(myAction);
			}
			else if (action.get("rotate")!=null){
				RotateByAction myAction = new RotateByAction();
				myAction.setAmount(action.getFloat("rotate"));
				myAction.setInterpolation(Interpolation.linear);
				if (duration!=-1){
					myAction.setDuration(duration);
				}
				actions.add(myAction);
			}
		}
		return actions;
	}
	
	public Action recursiveAddingActions(JsonValue element){
		// Only one container is built per element, checked in the order repeat, paralel, sequence.
		// An element with none of these keys yields an empty RepeatAction.
		Action returnAction = new RepeatAction();	
		// Example: {repeat: {gdx-actions: [{moveX: 10, duration: 1}, {moveX: -10, duration: 1}]}}
		// moves 10 units right and back again, forever.
		if (element.get("repeat")!=null){
			 JsonValue repeatElement = element.get("repeat");
			 RepeatAction repeatAction = new RepeatAction();
			 repeatAction.setCount(RepeatAction.FOREVER);
			 // The nested container runs first, then the listed actions in list order, and the
			 // whole sequence is repeated.
			 SequenceAction repeatedActions = new SequenceAction();
			 // The nested container is looked up inside this same JSON object, so a sequence key
			 // placed inside the repeat object becomes the first step of the repeated sequence.
			 if (elementHasOtherChildrenThanActions(repeatElement)){
				 repeatedActions.addAction(recursiveAddingActions(repeatElement));
			 }
			 if(repeatElement.get("gdx-actions")!=null){
				 for (Action action : getActions(repeatElement.get("gdx-actions")))
				 {
					 repeatedActions.addAction(action);
				 }
			 }
			 repeatAction.setAction(repeatedActions);
			returnAction = repeatAction;
		}
		else if (element.get("paralel")!=null){
			JsonValue paralel = element.get("paralel");
			ParallelAction paralelAction = new ParallelAction();
			returnAction = paralelAction;
			// Both the nested container and the listed actions are added, and all of them run at
			// the same time.
			if (elementHasOtherChildrenThanActions(paralel)){
				paralelAction.addAction(recursiveAddingActions(paralel));
			}
			if(paralel.get("gdx-actions")!=null){
				 for (Action action : getActions(paralel.get("gdx-actions")))
				 {
					paralelAction.addAction(action);
				 }
			 }									
		}
		else if (element.get("sequence")!=null){
			JsonValue sequence = element.get("sequence");
			SequenceAction sequenceAction = new SequenceAction();
			if (elementHasOtherChildrenThanActions(sequence)){
				sequenceAction.addAction(recursiveAddingActions(sequence));
			}
			if(sequence.get("gdx-actions")!=null){
				 for (Action action : getActions(sequence.get("gdx-actions")))
				 {
					sequenceAction.addAction(action);
				 }
				}
			returnAction = sequenceAction;
		}
		
		return returnAction;		
	}
	
	/**
	 * True when the element holds any of the container keys repeat, sequence or paralel, which
	 * means another level is nested inside it. An element with only gdx-actions gives false.
	 */
	public boolean elementHasOtherChildrenThanActions(JsonValue element){
		Array<String> elements = new Array<String>();
		elements.add("repeat");
		elements.add("sequence");
		elements.add("paralel");
		boolean has=false;
		for(String elementName : elements ){
			if (element.get(elementName)!=null){
				has=true;
			}
		}		
		return has;
	}	
	
	public void createActionsFromObject(){	
		if (actionsObject!=null){
			this.createAdvancedActions();
		}
	}	
	/**
	 * The copy shares the world and the same JsonValue, builds its own actions from that
	 * JsonValue, and forces transform on so its children rotate with it. Children are added only
	 * after the position is set, so that positionChanged finds no bodies to move.
	 */
	public GroupGame clone(){
		GroupGame groupGame = new GroupGame();
		groupGame.setName("group");
		groupGame.addWorld(this.world);
		groupGame.setName(this.getName());
		groupGame.setPosition(this.getX(), this.getY());
		groupGame.setWidth(this.getWidth());
		groupGame.setHeight(this.getHeight());
		groupGame.setRotation(this.getRotation());
		groupGame.setOrigin(this.getOriginX(), this.getOriginY());
		groupGame.setTransform(true);
		groupGame.setRotation(this.getRotation());
		groupGame.addActionsObject(this.getActionsObject());
		groupGame.createActionsFromObject();
		
		for (Actor actor : this.getChildren()){
			if (actor instanceof Bonus){
				groupGame.addActor(((Bonus) actor).clone());
			}
			else if (actor instanceof Obstacle){
				groupGame.addActor(((Obstacle) actor).clone());
			}
			else if (actor instanceof GroupGame){
				groupGame.addActor(((GroupGame) actor).clone());
			}
		
			}
		return groupGame;
	}
	

	public void addActionsObject(JsonValue actionsObject) {
		this.actionsObject = actionsObject;
		
	}
	public JsonValue getActionsObject(){
		return actionsObject;
	}
	public void addWorld(World world) {
		this.world = world;		
	}
	/**
	 * Detaches this group first, then removes each Obstacle or Bonus child, walking nested groups.
	 * Children are read from a copy, since each removal takes the child out of this group. Always
	 * returns true.
	 */
	public boolean remove(){
		super.remove();
		for (Actor actor : this.getChildren().toArray()){
			if (actor instanceof Obstacle){
				((Obstacle)actor).remove();
			}
			else if (actor instanceof Bonus){
				((Bonus)actor).remove();
			}		
			else if (actor instanceof GroupGame){
				((GroupGame)actor).remove();
			}
		}

		 return true;
	}
	

	
}
