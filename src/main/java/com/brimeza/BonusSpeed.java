/*
 * A timed pickup that raises the ship's target speed to BONUS_SPEED_SPEED, with its glow shown,
 * and hands back the ship's own speed when it ends. While idle it bobs upward first; once
 * collected it flies 600 units up over a second and then removes itself. clone follows the other
 * bonus types: it copies state into a fresh instance, reruns init, then reapplies the glow color
 * and the source's showGlow.
 */
package com.brimeza;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusSpeed extends Bonus {

    private final static String TAG = BonusSpeed.class.getSimpleName();

    public BonusSpeed() {
        init();
    }

    public BonusSpeed(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setSoundName("bonus_speed.wav");
        setName("bonusSpeed");
        setBonusTime(1000f);
        setBodyColor(Constants.COLORS_BONUS_SPEED);
        glow.setColor(Constants.COLORS_BONUS_SPEED);
        // Set inside init, so clone has to copy showGlow after its own init call, or a source
        // whose glow is off would come back lit.
        showGlow = true;

        if (!this.hasActions()) {
            this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveBy(0, 20, 0.2f),
                    Actions.moveBy(0, -20, 0.2f), Actions.delay(0.2f))));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();

        this.addAction(Actions.repeat(1, Actions.sequence(Actions.moveBy(0, 600, 1f), Actions.removeActor())));

    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setTargetSpeed(Constants.BONUS_SPEED_SPEED);
        ship.playerPath.setCurrentScalingTime();

    }

    @Override
    protected void endBonus(Ship ship) {
        // The ended flag means a second call leaves the target speed untouched.
        if (!getBonusEnded()) {
            setBonusEnded(true);
            ship.setTargetSpeed(ship.getShipSpeed());
        }
    }

    @Override
    public Bonus clone() {
        Bonus b = new BonusSpeed();

        b.bonusStart = getBonusStart();
        b.bonusTime = getBonusTime();
        b.bonusAdded = isBonusAdded();
        b.bonusCurrentTime = getTimeLeft();
        b.name = getName();
        b.loadTexture();
        b.addWorld(world);
        b.setPosition(getX(), getY());
        b.setSoundName(getSoundName());
        b.setBodyColor(getBodyColor());


        b.setOrigin(getWidth()/2, getHeight()/2);
        b.init();

        b.glow.setColor(Constants.COLORS_BONUS_SPEED);

        b.showGlow = showGlow;

        return b;
    }
}
