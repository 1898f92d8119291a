/*
 * A collectible bonus that adds 5 points when started, lasts no time, spins and pulses forever,
 * and fades out when the player hits it. The timer, sound and collection handling belong to Bonus.
 * This class only fills in those settings in init and adds the points in startBonus.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class MegaBonusPoints extends Bonus {
	private static final String TAG = "BonusPoint";

	public MegaBonusPoints() {
		super();
		init();
		
	}
	public MegaBonusPoints(World world) {
		super();
		this.world = world;
		init();		
	}
	protected void init(){
		this.setName("megaBonusPoints");
		this.setSoundName("mega_bonus.wav");
		this.setBonusTime(0);
		this.setBeginningStates();
		showGlow=false;
		
		// The guard stops a second init call, such as the one clone makes after the constructor's,
		// from stacking another animation. The spin turns 720 degrees over 2 s while the scale
		// goes to 1.1 and then 0.9 over 1 s each, so both loops restart together every 2 s.
		if (!this.hasActions()){
			this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.parallel(Actions.rotateBy(720, 2),
				Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 1,  Interpolation.circle), Actions.scaleTo(0.9f, 0.9f, 1,  Interpolation.circle)))));
		}
	}
	public void setPosition(float x, float y){
		super.setPosition(x, y);
	}

	protected void addActionsOnPlayerCollision(){		
		this.addAction(Actions.sequence(Actions.fadeOut(0.7f)));
	}


	protected void startBonus(Ship ship){
		super.startBonus(ship);
		ship.playerStats.addPoints(5, true);
	}
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}
	public void act(float delta){
		super.act(delta);
	}
	protected void endBonus(Ship ship) {
		super.endBonus(ship);
		
	}
	
	/**
	 * init() runs after the timer fields are copied, so the values it sets override the copied
	 * ones. showGlow and the collected flag are copied afterwards so the original's values survive.
	 */
	public MegaBonusPoints clone(){
		MegaBonusPoints clone = new MegaBonusPoints();
		clone.bonusStart =this.getBonusStart();
		clone.bonusTime =this.getBonusTime();
		clone.bonusCurrentTime=this.getTimeLeft();
		clone.setName("megaBonusPoints");
		clone.loadTexture();
		clone.addWorld(world);
		clone.setPosition(this.getX(), this.getY());
		clone.setSoundName(this.getSoundName());
		// The origin is taken from the original's size, so the copy spins and scales about its
		// centre.
		clone.setOrigin(this.getWidth()/2, this.getHeight()/2);	
		clone.init();
		clone.showGlow=this.showGlow;
		clone.bonusAdded=this.isBonusAdded();
		return clone;
	}

}
