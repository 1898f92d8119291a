/*
 * A collectible that spins nonstop and, when the ship takes it, adds one point through the ship's
 * player stats and fades out. Both constructors run init, which sets the name, sound, a zero bonus
 * time and the starting states, and turns the glow off. clone builds a fresh instance, copies
 * timing, texture, world and position into it, and runs init again before restoring the glow and
 * collected flags.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BonusPoint extends Bonus {

    private final static String TAG = BonusPoint.class.getSimpleName();

    public BonusPoint() {
        init();
    }

    public BonusPoint(World world) {
        this.world = world;
        init();
    }

    @Override
    protected void init() {
        setName("bonusPoints");
        setSoundName("bonus_3.wav");
        // A zero duration, because the effect is the one-off point award in startBonus rather than
        // a timed state.
        setBonusTime(0);
        setBeginningStates();
        showGlow = false;
        // The guard keeps repeated init calls from stacking actions. clone calls init a second
        // time on an instance whose constructor already added the spin, and without the guard two
        // forever-rotations would double the spin rate.
        if (!this.hasActions()) {
            this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateBy(360f, 0.9f))));
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        this.addAction(Actions.sequence(Actions.fadeOut(0.7f)));
    }

    @Override
    protected void startBonus(Ship ship) {
        super.startBonus(ship);
        ship.playerStats.addPoints(1 , true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void endBonus(Ship ship) {
        super.endBonus(ship);
    }

    @Override
    public BonusPoint clone() {
        BonusPoint b = new BonusPoint();

        b.bonusStart = getBonusStart();
        b.bonusTime = getBonusTime();
        b.bonusCurrentTime = getTimeLeft();
        b.setName(getName());
        b.loadTexture();
        b.addWorld(world);
        b.setPosition(getX(), getY());
        b.setSoundName(getSoundName());


        b.setOrigin(getWidth()/2, getHeight()/2);
        b.init();

        // Copied after init(), which resets showGlow and the collected flag to false and would
        // otherwise discard the source's values.
        b.showGlow = showGlow;
        b.bonusAdded = isBonusAdded();

        return b;
    }
}
