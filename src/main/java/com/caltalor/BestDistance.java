/*
 * Tracks the run's current distance against the stored best and shows a best-distance marker.
 * setCurrentDistance feeds each value to checkBreakRecord. The first time a run passes an existing
 * best, that plays a sound and starts a particle effect at that height. setBestDistance saves a
 * strictly higher final value through the game screen's preferences and flags a new record, which
 * hides the marker. draw shows the marker only while it lies near the current distance.
 */
package com.caltalor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class BestDistance extends Image {
    private static final String TAG = "BestDinstace";

    /**
     * True only when the app preferences held a positive best at construction. Without one,
     * passing the best never triggers the sound and particles.
     */
    private boolean hasBestDistance;
    private CaltaLor3 app;
    private GameScreen gameScreen;
    private Particle particle;
    private Image bestDistanceImage;

    /**
     * Stored best, also used directly as the marker's y coordinate.
     */
    private float bestDistance;
    private float currentDistance;
    private boolean hitNewRecord;
    private boolean breakRecord;

    public BestDistance(CaltaLor3 app, GameScreen gameScreen) {
        this.app = app;
        this.gameScreen = gameScreen;

        this.bestDistance = gameScreen.preferences.getBestDistance();
        this.currentDistance = 0;
        this.hitNewRecord = false;
        this.breakRecord = false;
        hasBestDistance = (app.getPreferences().getBestDistance() > 0);
        Gdx.app.log("hasBestDitance", " " + hasBestDistance);
        bestDistanceImage = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("best_distance"));
        particle = new Particle();
        particle.setPath("particles/bestDistance.party");
        particle.setReset(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    public void setCurrentDistance(float value) {
        currentDistance = value;
        checkBreakRecord(currentDistance);
    }

    public float getCurrentDistance() {
        return this.currentDistance;
    }

    public void setBestDistance(float value) {
        // Only a strictly higher value counts, so equalling the best saves nothing and plays no
        // sound.
        if (isBestDistance(value)) {
            this.bestDistance = value;
            gameScreen.preferences.setBestDistance(value);
            gameScreen.soundManager.play("new_record.wav");
            setHitNewRecord(true);
        }
    }

    public void checkBreakRecord(float shipY) {
        // breakRecord limits this to once per instance. getStage must be non-null by then, so the
        // actor has to be on a stage.
        if (hasBestDistance && !breakRecord && isBestDistance(shipY)) {
            gameScreen.soundManager.play("break_record.wav");
            getStage().addActor(particle);
            // Centred horizontally at the height where the record was passed.
            particle.setPosition(Constants.VIEWPORT_WIDTH / 2, shipY);
            particle.start();
            breakRecord = true;
        }
    }


    public float getBestDistance() {
        return this.bestDistance;
    }

    public boolean isBestDistance(float value) {
        return (value > bestDistance);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float bestDistance = this.getBestDistance();
        // Draws the marker only while it has not been passed, a best exists, no new record has
        // been set, and it lies within a screen height of the current distance in either direction.
        if (!breakRecord && !(this.getCurrentDistance() + Constants.VIEWPORT_HEIGHT < bestDistance) && !(bestDistance == 0) && !(getCurrentDistance() > bestDistance + Constants.VIEWPORT_HEIGHT) && !getHitNewRecord()) {
            // With a viewport height of 1920 and a best of 5000, the marker shows for current
            // distances from 3080 to 6920 inclusive.
            bestDistanceImage.setPosition(0, bestDistance);
            bestDistanceImage.draw(batch, parentAlpha);
        }
    }

    public void setHitNewRecord(boolean value) {
        this.hitNewRecord = value;
    }

    public boolean getHitNewRecord() {
        return this.hitNewRecord;
    }
}
