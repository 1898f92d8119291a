/*
 * Marks the best distance ever travelled with a line image and reacts when the current run passes
 * it. The best value comes from the game screen's preferences at construction. setCurrentDistance
 * is fed the running distance and, the first time it passes the record, plays a sound and starts a
 * particle at the crossing height. setBestDistance stores a strictly greater distance in
 * preferences. draw shows the line only while the record is neither broken nor newly set and lies
 * within one viewport height of the current distance.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// shows line where player crashed with best distance traveled
class BestDistance extends Image {
    private static final String TAG = "BestDinstace";
    private Image bestDistanceImage;
    private CaltaLor3 app;
    private GameScreen gameScreen;
    /**
     * True only when a record above zero was stored; without this, any positive distance on a
     * first-ever run would count as breaking the record.
     */
    private boolean hasBestDistance;
    private Particle particle;

    private float bestDistance;
    private float currentDistance;
    /**
     * Set by setBestDistance; it is never cleared by this class.
     */
    private boolean hitNewRecord; // to avoid showing best distance line after a new record was set
    /**
     * Latches after the first crossing, so the sound and particle fire only once per instance.
     */
    private boolean breakRecord;

    public BestDistance(CaltaLor3 app, GameScreen gameScreen){
        this.app = app;
        this.gameScreen = gameScreen;

        bestDistance = gameScreen.preferences.getBestDistance();
        currentDistance = 0f;

        hitNewRecord = false;
        breakRecord = false;
        hasBestDistance = app.getPreferences().getBestDistance() > 0;

        // The image is never added to the stage; draw positions and renders it by hand.
        bestDistanceImage = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("best_distance"));
        particle = new Particle();
        particle.setPath("particles/bestDistance.party");
        particle.setReset(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void setCurrentDistance(float distance){
        currentDistance = distance;

        // Every update re-checks the record, but checkBreakRecord does nothing once breakRecord is
        // set.
        checkBreakRecord(distance);
    }

    public float getCurrentDistance(){
        return currentDistance;
    }

    public void setBestDistance(float distance){
        // Only a strictly greater distance replaces the record; an equal one changes nothing.
        if(isBestDistance(distance)){
            bestDistance = distance;
            gameScreen.preferences.setBestDistance(distance);
            gameScreen.soundManager.play("new_record.wav");

            setHitNewRecord(true);
        }
    }

    public void checkBreakRecord(float currentDistance){ // check if ship hit current best record
        if(hasBestDistance && !breakRecord && isBestDistance(currentDistance)){
            gameScreen.soundManager.play("break_record.wav");
            // getStage requires this actor to be on a stage; the particle is placed at the
            // horizontal centre and at the crossing height.
            getStage().addActor(particle);
            particle.setPosition(Constants.VIEWPORT_WIDTH / 2, currentDistance);
            particle.start();

            breakRecord = true;
        }
    }

    public float getBestDistance(){
        return bestDistance;
    }

    public boolean isBestDistance(float distance){
        return distance > bestDistance;
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        float bestDistance = getBestDistance();

        // The two negated tests keep the line drawn only for a best value between current - H and
        // current + H, where H is the viewport height; e.g. at current 500 the line shows for a
        // best value from 500 - H to 500 + H.
        if(!breakRecord &&
                !(getCurrentDistance() + Constants.VIEWPORT_HEIGHT < bestDistance) &&
                bestDistance != 0 &&
                !(getCurrentDistance() > Constants.VIEWPORT_HEIGHT + bestDistance) &&
                !getHitNewRecord()){ // only draw if best distance is within a screen height of the current one
            // The line sits at y equal to the best distance, so distances share units with stage
            // y.
            bestDistanceImage.setPosition(0f, bestDistance);
            bestDistanceImage.draw(batch, parentAlpha);
        }
    }

    public void setHitNewRecord(boolean value){
        hitNewRecord = value;
    }

    public boolean getHitNewRecord(){
        return hitNewRecord;
    }
}
