/*
 * Pickup that inverts the ship's controls for 3000 ms. init sets its name, time, colour, sound and
 * glow colour, then adds an endless swinging spin as its idle animation. On collision it spins
 * twice more and removes itself. startBonus turns inverted moves on, and endBonus turns them off
 * once, guarded by bonusEnded. clone copies the shared state plus glow colour and showGlow.
 */
package com.brimeza;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

// bonus which spawns an inversed player movement, implemented by enabling inversed move in the ship
public class BonusInversion extends Bonus {
    private static final String TAG = "BonusInversion";

    /**
     * The implicit Bonus constructor runs setBeginningStates first, so glow already exists when
     * init colours it.
     */
    public BonusInversion(){
        init();
    }

    public BonusInversion(World world){
        this.world = world;
        init();
    }

    @Override
    protected void init(){
        setName("bonusInversion");
        setBonusTime(3000f);
        setBodyColor(Constants.COLORS_BONUS_INVERSION);
        setSoundName("bonus_inversion.wav");

        glow.setColor(Constants.COLORS_BONUS_INVERSION);

        // clone calls init again on an instance whose constructor already ran init, so this guard
        // keeps a second endless spin from being stacked.
        if(!this.hasActions()){
            // Each cycle turns 180 degrees in 0.8 s, waits 0.5 s and turns 180 more, one full turn
            // every 2.1 s.
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.rotateBy(180f, 0.8f, Interpolation.swing),
                            Actions.delay(0.5f),
                            Actions.rotateBy(180f, 0.8f, Interpolation.swing))
            ));
        }
    }

    @Override
    protected void addActionsOnPlayerCollision() {
        super.addActionsOnPlayerCollision();
        // The removeActor step calls remove, which Bonus overrides to destroy the body too; the
        // idle spin keeps running alongside.
        addAction(Actions.repeat(1, Actions.sequence(
                Actions.rotateBy(720f, 1f),
                Actions.removeActor()
        )));
    }

    @Override
    protected void startBonus(Ship ship){
        super.startBonus(ship);
        ship.setHasInvertedMoves(true);
    }

    @Override
    protected void endBonus(Ship ship){
        // Repeated calls after the first leave the ship's state untouched.
        if(!getBonusEnded()){
            setBonusEnded(true);
            ship.setHasInvertedMoves(false);
        }
    }

    @Override
    public Bonus clone() {
        // The constructor already ran init; the copied fields and the second init call below set
        // the same values again.
        Bonus newOne = new BonusInversion();
        newOne.setBonusStart(this.getBonusStart());
        newOne.setBonusTime(getBonusTime());
        newOne.setBonusAdded(isBonusAdded());
        newOne.bonusCurrentTime = this.getTimeLeft();
        newOne.name = getName();
        newOne.loadTexture();
        newOne.addWorld(world);
        newOne.setPosition(getX(), getY());
        newOne.setSoundName(getSoundName());
        newOne.setBodyColor(getBodyColor());
        newOne.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);
        newOne.init();
        // Only showGlow is copied beyond the base clone's fields; the glow colour is set again
        // explicitly.
        newOne.glow.setColor(Constants.COLORS_BONUS_INVERSION);
        newOne.showGlow = this.showGlow;

        return newOne;
    }
}
