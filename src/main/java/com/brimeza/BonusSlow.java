/*
 * A timed pickup that lowers the ship's target speed to BONUS_SLOW_SPEED while it is active and
 * gives back the ship's own speed when it ends. Until it is collected it bobs up and down; once
 * collected it drops 400 units over a second and removes itself. clone copies timing, flags,
 * position and color into a new instance and reruns init, then reapplies the glow color and copies
 * showGlow last.
 */
package com.brimeza;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusSlow extends Bonus {

    private final static String TAG = BonusSlow.class.getSimpleName();

    public BonusSlow() {
        init();
    }

    public BonusSlow(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setSoundName("bonus_slow.wav");
        setName("bonusSlow");
        setBonusTime(5000f);
        setBodyColor(Constants.COLORS_BONUS_SLOW);
        glow.setColor(Constants.COLORS_BONUS_SLOW);

        // Skipped when actions already exist, so the second init call in clone does not lay
        // another bobbing loop over the one added by the constructor.
        if (!this.hasActions()) {
            this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveBy(0, -20, 0.2f),
                    Actions.moveBy(0, 20, 0.2f), Actions.delay(0.2f))));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();

        this.addAction(Actions.repeat(1, Actions.sequence(Actions.moveBy(0, -400, 1f), Actions.removeActor())));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setTargetSpeed(Constants.BONUS_SLOW_SPEED);
    }

    @Override
    protected void endBonus(Ship ship) {
        // endBonus does not call super and relies on the ended flag, so the speed is restored at
        // most once per pickup even if endBonus is called again.
        if (!getBonusEnded()) {
            setBonusEnded(true);
            ship.setTargetSpeed(ship.getShipSpeed());
        }

    }

    @Override
    public Bonus clone() {
        Bonus b = new BonusSlow();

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

        b.glow.setColor(Constants.COLORS_BONUS_SLOW);

        b.showGlow = showGlow;

        return b;
    }
}
