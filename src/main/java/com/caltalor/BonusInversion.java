/*
 * Inversion pickup that flips the ship's controls, with a countdown of 3000 ms. init gives it its
 * name, colour, sound and an endless idle spin. A collision adds a two-turn spin that ends by
 * removing the actor. startBonus switches inversion on, and endBonus switches it off once. clone
 * copies the base state plus the glow settings.
 */
package com.caltalor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusInversion extends Bonus {
    private static final String TAG = "BonusInversion";

    public BonusInversion() {
        init();
    }

    public BonusInversion(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setName("bonusInversion");
        setBonusTime(3000);
        setBodyColor(Constants.COLORS_BONUS_INVERSION);
        setSoundName("bonus_inversion.wav");
        glow.setColor(Constants.COLORS_BONUS_INVERSION);

        // The guard stops a second idle loop when init runs again, as it does in clone after the
        // constructor has already called it.
        if (!hasActions()) {
            // Each cycle turns 360 degrees in two swings over 2.1 seconds.
            addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                    Actions.rotateBy(180, 0.8f, Interpolation.swing),
                    Actions.delay(0.5f),
                    Actions.rotateBy(180, 0.8f, Interpolation.swing)
            )));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();
        // Removal comes after one second. removeActor calls this actor's remove, which also
        // destroys the body, while the idle spin keeps adding to the rotation.
        addAction(Actions.repeat(1, Actions.sequence(Actions.rotateBy(720, 1), Actions.removeActor())));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setHasInvertedMoves(true);
    }

    @Override
    protected void endBonus(Ship ship) {
        // bonusEnded makes repeated calls restore the ship's moves only once.
        if (!this.getBonusEnded()) {
            this.setBonusEnded(true);
            ship.setHasInvertedMoves(false);
        }
    }

    @Override
    public Bonus clone() {
        Bonus bonus = new BonusInversion();
        bonus.bonusStart = this.getBonusStart();
        bonus.bonusTime = this.getBonusTime();
        bonus.bonusAdded = this.isBonusAdded();
        bonus.bonusCurrentTime = this.getTimeLeft();
        bonus.name = this.getName();
        bonus.loadTexture();
        bonus.addWorld(this.world);
        bonus.setPosition(this.getX(), this.getY());
        bonus.setSoundName(this.getSoundName());
        bonus.setBodyColor(this.getBodyColor());
        bonus.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        bonus.init();
        // The glow colour and showGlow are copied here on top of the base copy.
        bonus.glow.setColor(Constants.COLORS_BONUS_INVERSION);
        bonus.showGlow = this.showGlow;
        return bonus;
    }
}
