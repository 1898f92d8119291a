/*
 * A collectible that awards one point when the player picks it up, with no glow and a bonus time
 * of zero. It spins one full turn every 0.9 seconds while waiting and fades out over 0.7 seconds
 * on collision. startBonus credits the ship's stats through playerStats.addPoints. Both
 * constructors end in init, and clone builds a new instance, then copies state around a second
 * init call.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusPoint extends Bonus {
    private static final String TAG = BonusPoint.class.getSimpleName();
    // THIS BOBUS DON'T HAVE TIMER!!!!!!!!

    public BonusPoint() {
        init();
    }

    /**
     * Stores the world first, so it is already set when init runs.
     */
    public BonusPoint(World world) {
        this.world = world;
        init();
    }

    protected void init() {
        setName("bonusPoints");
        setSoundName("bonus_3.wav");
        setBonusTime(0);
        setBeginningStates();

        showGlow = false;

        // init runs from the constructor and again from clone, so this check keeps the endless
        // spin from being queued twice on a cloned instance.
        if (!hasActions()) {
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.rotateBy(360, 0.9f)
                    )
            ));
        }
    }

    public void setPosition(float x, float y) {
        super.setPosition(x ,y);
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        // Only a fade is queued here. Unlike the other bonus types, this does not call the
        // superclass version or append removeActor.
        addAction(Actions.sequence(Actions.fadeOut(0.7f)));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.playerStats.addPoints(1, true);
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void act(float delta) {
        super.act(delta);
    }

    protected void endBonus(Ship ship) {
        super.endBonus(ship);
    }

    public BonusPoint clone() {
        BonusPoint bonus = new BonusPoint();
        bonus.bonusStart = getBonusStart();
        bonus.bonusTime = getBonusTime();
        bonus.bonusCurrentTime = getTimeLeft();
        bonus.setName(getName());
        bonus.loadTexture();
        bonus.addWorld(world);
        bonus.setPosition(getX(), getY());
        bonus.setSoundName(getSoundName());
        bonus.setOrigin(getWidth() / 2, getHeight() / 2);
        // init() runs after the copies above, so its name, sound and bonus time replace the copied
        // ones. The collected flag and showGlow are set afterwards, so the source's values win.
        bonus.init();
        bonus.bonusAdded = isBonusAdded();
        bonus.showGlow = showGlow;
        return bonus;
    }
}
