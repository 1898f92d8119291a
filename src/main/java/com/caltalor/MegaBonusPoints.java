/*
 * Defines a bonus worth five points that spins and pulses while in play and fades out when a ship
 * collides with it. init sets its name, sound, zero bonus time and idle animation, and clone
 * rebuilds a copy through the same init before copying the collected state.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class MegaBonusPoints extends Bonus {

    private final static String TAG = "BonusPoint";

    public MegaBonusPoints() {
        init();
    }

    public MegaBonusPoints(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setName("megaBonusPoints");
        setSoundName("mega_bonus.wav");
        setBonusTime(0);
        setBeginningStates();
        showGlow = false;

        // The check keeps a second init, as clone does after the constructor, from stacking
        // another endless animation.
        if (!hasActions()) {
            // Both parallel branches last 2 seconds, the spin making two full turns and the scale
            // going to 1.1 then 0.9 over one second each, so they stay in step on every loop.
            addAction(Actions.repeat(RepeatAction.FOREVER, Actions.parallel(Actions.rotateBy(720f, 2f), Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 1f, Interpolation.circle), Actions.scaleTo(0.9f, 0.9f, 1f, Interpolation.circle)))));
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        // The fade runs over 0.7 seconds while the endless spin keeps going.
        addAction(Actions.sequence(Actions.fadeOut(0.7f)));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);

        // The 5 points are added after the base class has started the bonus.
        ship.playerStats.addPoints(5, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void endBonus(Ship ship) {
        super.endBonus(ship);
    }

    @Override
    public MegaBonusPoints clone() {
        MegaBonusPoints bonus = new MegaBonusPoints();
        bonus.bonusStart = this.getBonusStart();
        bonus.bonusTime = this.getBonusTime();
        bonus.bonusCurrentTime = this.getTimeLeft();
        bonus.setName("megaBonusPoints");
        bonus.loadTexture();
        bonus.addWorld(world);
        bonus.setPosition(this.getX(), this.getY());
        bonus.setSoundName(this.getSoundName());
        // The origin is taken from this bonus's size so the copy spins around its centre.
        bonus.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);
        bonus.init();
        // Copied after init, because init resets the collected flag and showGlow to false.
        bonus.bonusAdded = this.isBonusAdded();
        bonus.showGlow = this.showGlow;
        return bonus;
    }
}
