/*
 * A timed pickup that makes the ship transparent for a bonus time of 2999 (1000 * 3 - 1). It flags
 * transparency in two places: the ship, through setIsTransparent, and the global
 * Constants.SHIP_IS_TRANSPARENT. Both are cleared together when the bonus ends, so code reading
 * either sees the same state. While idle it turns half a revolution in 0.5 seconds and rests for
 * one second. On collision it fades out with a swingOut curve over 0.7 seconds and removes itself.
 */
package com.caltalor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusTransparent extends Bonus {
    private static final String TAG = BonusTransparent.class.getSimpleName();

    public BonusTransparent() {
        init();
    }

    public BonusTransparent(World world) {
        this.world = world;
        init();
    }

    protected void init() {
        setSoundName("bonus_transparent_off.wav");
        setName("bonusTransparent");
        setBonusTime(1000 * 3 - 1);
        setBodyColor(Constants.COLORS_BONUS_TRANSPARENT);
        glow.setColor(Constants.COLORS_BONUS_TRANSPARENT);

        if (!hasActions()) {
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.rotateBy(180, 0.5f),
                            Actions.delay(1f)
                    )
            ));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();
        addAction(Actions.repeat(1,
                Actions.sequence(
                        Actions.fadeOut(0.7f, Interpolation.swingOut),
                        Actions.removeActor()
                )
        ));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setIsTransparent(true);
        Constants.SHIP_IS_TRANSPARENT = true;
    }

    @Override
    protected void endBonus(Ship ship) {
        super.endBonus(ship);
        // Runs only if the ended flag is still false after the superclass's endBonus. It then
        // plays a second sound and clears both transparency flags.
        if (!getBonusEnded()) {
            ship.soundManager.play("bonus_transparent_on.wav");
            ship.setIsTransparent(false);
            Constants.SHIP_IS_TRANSPARENT = false;
        }
    }

    public Bonus clone() {
        Bonus bonus = new BonusTransparent();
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
        // The copied name, sound and time are overwritten here by init's defaults. showGlow is
        // assigned afterwards, so the source's value survives.
        bonus.init();
        bonus.glow.setColor(Constants.COLORS_BONUS_TRANSPARENT);
        bonus.showGlow = showGlow;
        return bonus;
    }
}
