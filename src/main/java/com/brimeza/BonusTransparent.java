/*
 * A timed pickup that makes the ship transparent while it is active, by setting both the ship's
 * own flag and the static Constants.SHIP_IS_TRANSPARENT. While idle it turns half a revolution and
 * then pauses for a second; once collected it fades out on a swing-out curve and removes itself.
 * endBonus plays the "on" sound and clears both flags, and clone copies state into a fresh
 * instance before rerunning init.
 */
package com.brimeza;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusTransparent extends Bonus {

    private final static String TAG = BonusTransparent.class.getSimpleName();

    public BonusTransparent() {
        init();
    }

    public BonusTransparent(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setSoundName("bonus_transparent_off.wav");
        setName("bonusTransparent");
        setBonusTime(3000f);
        setBodyColor(Constants.COLORS_BONUS_TRANSPARENT);
        glow.setColor(Constants.COLORS_BONUS_TRANSPARENT);

        if (!this.hasActions()) {
            this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateBy(180f, 0.5f),
                    Actions.delay(1f))));
        }

    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();

        addAction(Actions.repeat(1, Actions.sequence(Actions.fadeOut(0.7f, Interpolation.swingOut),
                Actions.removeActor())));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.setIsTransparent(true);
        // The static is global state that outlives this actor, so endBonus must clear it or it
        // stays set for every later reader.
        Constants.SHIP_IS_TRANSPARENT = true;
    }

    @Override
    protected void endBonus(Ship ship) {
        super.endBonus(ship);
        // The check runs after super.endBonus, so the sound and the flag reset happen only if the
        // ended flag is still false at that point.
        if (!getBonusEnded()) {
            ship.soundManager.play("bonus_transparent_on.wav");
            ship.setIsTransparent(false);

            Constants.SHIP_IS_TRANSPARENT = false;
        }

    }

    @Override
    public Bonus clone() {
        Bonus b = new BonusTransparent();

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

        b.glow.setColor(Constants.COLORS_BONUS_TRANSPARENT);

        b.showGlow = showGlow;

        return b;
    }
}
