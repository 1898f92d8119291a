/*
 * A combo multiplier drawn over the game. Each addPoints call bumps a hit count, restarts a
 * countdown and pulses a rotated label; when the countdown runs out, endCombo banks the count with
 * the ship's player stats. A second label in its own container replays the final value, flying to
 * the score position and shrinking before it removes itself. The main label shows only from two
 * hits on, and pausing freezes both the countdown and that label's actions.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

public class Combo extends Image {

    private final static String TAG = Combo.class.getSimpleName();

    private boolean          isPaused         = false;
    private int              points;
    /**
     * currentTime counts down from COMBO_TIME toward zero, and the combo is inactive at or below
     * zero.
     */
    private float            time, currentTime;
    private Ship             ship;
    private Container        container;
    private Label            label;
    private Vector2          pointsLabelPosition;
    private Label            fadeOutLabel;
    private Container        fadeOutContainer;
    private int              fadeOutPoints;

    public Combo(Ship ship) {
        this.ship = ship;

        setPoints(0);
        setCurrentTime(0);
        setTime(Constants.COMBO_TIME);
        fadeOutPoints = 0;

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = AssetsManager.getManager().getFont("fontCombo");
        style.fontColor = Constants.COMBO_TEXT_COLOR;

        label = new Label("x "+getPoints(), style);
        label.setAlignment(Align.center);

        container = new Container<Label>(label);
        container.setTransform(true);
        container.setRotation(Constants.COMBO_TEXT_ROTATION);
        // Parked off screen at (-550, -550) until addPoints moves it to its display spot.
        container.setPosition(-550, -550);


        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = AssetsManager.getManager().getFont("fontCombo");
        labelStyle.fontColor = Constants.COMBO_TEXT_COLOR;

        fadeOutLabel = new Label("x "+getPoints(), labelStyle);
        fadeOutLabel.setAlignment(Align.center);

        fadeOutContainer = new Container<Label>(fadeOutLabel);
        fadeOutContainer.setTransform(true);
        fadeOutContainer.setRotation(Constants.COMBO_TEXT_ROTATION);
        fadeOutContainer.setPosition(-550, -550);

    }

    public void setPointsLabelPosition (float x, float y) {
        pointsLabelPosition = new Vector2(x, y);
    }

    private void setContainerPosition() {
        container.setPosition(Constants.VIEWPORT_WIDTH/2f, 1728f);
    }

    @Override
    public void act(float dt) {
        if (!isPaused) {
            super.act(dt);
            container.act(dt);

            if (isActive()) {
                // The countdown drains at COMBO_TIME per second from a start of COMBO_TIME, so a
                // combo lasts one second after the last hit. At 60 fps each frame removes 1000 *
                // 0.0167 ≈ 16.7, and about 60 frames reach zero.
                currentTime -= Constants.COMBO_TIME * dt;

                if (currentTime <= 0)
                    endCombo();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isActive() && points >= 2) {
            // The container is drawn and acted here directly, never by the stage.
            container.draw(batch, parentAlpha);
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void setPosition (float x, float y) {
        super.setPosition(x, y);
        container.setPosition(x, y);
    }

    public boolean isActive () {
        // A single hit already makes the combo active for timing purposes, though draw waits for
        // two hits.
        return points >= 1 && !(getCurrentTime() <= 0);
    }

    public void endCombo() {
        // A single hit is dropped with no score and no animation, while reset still runs in either
        // case.
        if (points > 1) {
            container.remove();
            // Needs this actor to be on a stage and setPointsLabelPosition to have been called,
            // since the fly-out reads both.
            getStage().addActor(fadeOutContainer);

            fadeOutPoints = getPoints();
            fadeOutLabel.setText("x" + fadeOutPoints);

            fadeOutContainer.setPosition(container.getX(), container.getY());

            fadeOutContainer.setScale(container.getScaleX(), container.getScaleY());
            fadeOutContainer.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(pointsLabelPosition.x, pointsLabelPosition.y, 0.3f), Actions.scaleTo(0.5f, 0.5f, 0.3f)),
                    Actions.removeActor()));
            ship.playerStats.addPointsFromCombo(fadeOutPoints);

            // After 0.15 seconds the fade-out container is parked off screen again, its points are
            // cleared and the closing sound plays.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    resetFadeOutContainer();
                }
            }, 0.15f);
        }
        reset();
    }

    public void reset () {
        setPoints(0);
        setCurrentTime(0);
    }

    public void resetFadeOutContainer () {
        fadeOutContainer.setPosition(-550, -550);
        fadeOutPoints = 0;

        ship.soundManager.play("combo_final.wav");
    }

    public void addPoints () {
        points ++;
        label.setText("x" + getPoints());
        // Each hit restarts the full window instead of adding to the time that remains.
        setCurrentTime(Constants.COMBO_TIME);

        setContainerPosition();
        // A quick pulse: the label grows to 1.2 in 0.05 s, then settles back to 1 in 0.1 s.
        container.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    public void setPoints (int value) {
        points = value;
    }

    public int getPoints () {
        return points;
    }

    public void setCurrentTime (float value) {
        currentTime = value;
    }

    public float getCurrentTime () {
        return  currentTime;
    }

    public float getTime () {
        return time;
    }

    public void setTime (float value) {
        time = value;
    }

    public void setPaused (boolean value) {
        isPaused = value;
    }

    public void addToStage(Stage stage) {
        // The container is not added: this actor acts and draws it, and only from two hits.
        stage.addActor(this);
        stage.addActor(fadeOutContainer);

    }
}
