/*
 * A timed pickup that lowers the ship's target speed to BONUS_SLOW_SPEED (500, half of SHIP_SPEED)
 * for a bonus time of 5000, then restores the ship's own speed when it ends. While waiting it bobs
 * 20 units down and back in 0.4 seconds, then rests 0.2 seconds, forever. On collision it drops
 * 400 units over one second and removes itself from the stage. clone copies state into a fresh
 * instance and reruns init.
 */
package com.caltalor;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusSlow extends Bonus {
    private static final String TAG = BonusSlow.class.getSimpleName();

    public BonusSlow() {
        init();
    }

    public BonusSlow(World world) {
        this.world = world;
        init();
    }

    protected void init() {
        setSoundName("bonus_slow.wav");
        setName("bonusSlow");
        setBonusTime(1000 * 5);
        setBodyColor(Constants.COLORS_BONUS_SLOW);
        glow.setColor(Constants.COLORS_BONUS_SLOW);

        // Guards against a second copy of the bob loop, since clone calls init on an object whose
        // constructor already ran it.
        if (!hasActions()) {
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.moveBy(0, -20f, 0.2f),
                            Actions.moveBy(0, 20f, 0.2f),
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
                        Actions.moveBy(0, -400, 1),
                        Actions.removeActor()
                )
        ));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setTargetSpeed(Constants.BONUS_SLOW_SPEED);
    }

    @Override
    protected void endBonus(Ship ship) {
        // The ended flag makes the speed restore happen once, even if endBonus is called again for
        // the same bonus.
        if (!getBonusEnded()) {
            setBonusEnded(true);
            ship.setTargetSpeed(ship.getShipSpeed());
        }
    }

    public Bonus clone() {
        Bonus bonus = new BonusSlow();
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
        // init overwrites the copied name, sound and time with this type's defaults, while
        // bonusAdded and showGlow keep the source's values.
        bonus.init();
        bonus.glow.setColor(Constants.COLORS_BONUS_SLOW);
        bonus.showGlow = showGlow;
        return bonus;
    }
}
