/*
 * A timed pickup that raises the ship's target speed to BONUS_SPEED_SPEED (1500, one and a half
 * times SHIP_SPEED) for a bonus time of 1000, with its glow shown. It bobs 20 units up and back in
 * 0.4 seconds with a 0.2 second pause, rises 600 units over a second on collision and then removes
 * itself. startBonus also calls the player path's setCurrentScalingTime when the speed-up begins,
 * and endBonus restores the ship's own speed.
 */
package com.caltalor;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusSpeed extends Bonus {
    private static final String TAG = BonusSpeed.class.getSimpleName();

    public BonusSpeed() {
        init();
    }

    public BonusSpeed(World world) {
        this.world = world;
        init();
    }

    protected void init() {
        setSoundName("bonus_speed.wav");
        setName("bonusSpeed");
        setBonusTime(1000);
        setBodyColor(Constants.COLORS_BONUS_SPEED);
        glow.setColor(Constants.COLORS_BONUS_SPEED);

        showGlow = true;

        // Skipped when actions already exist, which happens when clone reruns init on a freshly
        // constructed instance.
        if (!hasActions()) {
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.moveBy(0, 20f, 0.2f),
                            Actions.moveBy(0, -20f, 0.2f),
                            Actions.delay(0.2f)
                    )
            ));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();
        addAction(Actions.repeat(1,
                Actions.sequence(
                        Actions.moveBy(0, 600, 1),
                        Actions.removeActor()
                )
        ));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setTargetSpeed(Constants.BONUS_SPEED_SPEED);

        ship.playerPath.setCurrentScalingTime();
    }

    @Override
    protected void endBonus(Ship ship) {
        // Checked and set before restoring speed, so a repeated endBonus call does not reset the
        // target speed a second time.
        if (!getBonusEnded()) {
            setBonusEnded(true);
            ship.setTargetSpeed(ship.getShipSpeed());
        }
    }

    public Bonus clone() {
        Bonus bonus = new BonusSpeed();
        bonus.bonusStart = getBonusStart();
        bonus.bonusTime = getBonusTime();
        bonus.bonusAdded = isBonusAdded();
        bonus.bonusCurrentTime = getTimeLeft();
        bonus.name = getName();
        bonus.loadTexture();
        bonus.addWorld(world);
        bonus.setPosition(getX(), getY());
        bonus.setSoundName(getSoundName());
        bonus.setBodyColor(this.getBodyColor());
        bonus.setOrigin(getWidth() / 2, getHeight() / 2);
        bonus.init();
        bonus.glow.setColor(Constants.COLORS_BONUS_SPEED);
        bonus.showGlow = showGlow;
        return bonus;
    }
}
