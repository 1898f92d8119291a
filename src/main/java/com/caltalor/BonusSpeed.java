package com.caltalor;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * Sets the ship's target speed to BONUS_SPEED_SPEED (1500, 1.5 times SHIP_SPEED) for a bonus time
 * of 1000, and always shows its glow.
 */
public class BonusSpeed extends Bonus {
    private static final String TAG = BonusSpeed.class.getSimpleName();

    public BonusSpeed() {
        init();
    }

    public BonusSpeed(World w) {
        world = w;
        init();
    }

    protected void init() {
        setSoundName("bonus_speed.wav");
        setName("bonusSpeed");
        setBonusTime(1000);
        setBodyColor(Constants.COLORS_BONUS_SPEED);
        glow.setColor(Constants.COLORS_BONUS_SPEED);

        showGlow = true;

        // Guards against stacking a second bob loop when clone() re-runs init(). It mirrors
        // BonusSlow: up 20, down 20, pause, taking 0.6 s per cycle.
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
        // Runs after the base collision actions: rises 600 over 1 s, then takes itself off the
        // stage.
        addAction(Actions.repeat(1,
                Actions.sequence(
                        Actions.moveBy(0, 600, 1),
                        Actions.removeActor()
                )
        ));
    }

    @Override
    protected void startBonus(Ship player) {
        super.startBonus(player);
        player.setTargetSpeed(Constants.BONUS_SPEED_SPEED);

        // Starts the path-scaling timer along with the speed change.
        player.playerPath.setCurrentScalingTime();
    }

    @Override
    protected void endBonus(Ship player) {
        // The bonusEnded flag makes the speed restore happen once, however often this is called.
        if (!getBonusEnded()) {
            setBonusEnded(true);
            player.setTargetSpeed(player.getShipSpeed());
        }
    }

    public Bonus clone() {
        Bonus ob = new BonusSpeed();
        ob.bonusStart = getBonusStart();
        ob.bonusTime = getBonusTime();
        ob.bonusAdded = isBonusAdded();
        ob.bonusCurrentTime = getTimeLeft();
        ob.name = getName();
        ob.loadTexture();
        ob.addWorld(world);
        ob.setPosition(getX(), getY());
        ob.setSoundName(getSoundName());
        ob.setBodyColor(this.getBodyColor());
        ob.setOrigin(getWidth() / 2, getHeight() / 2);
        ob.init();
        ob.glow.setColor(Constants.COLORS_BONUS_SPEED);
        // Set after init(), which forces true, so the clone keeps the source's glow setting.
        ob.showGlow = showGlow;
        return ob;
    }
}
