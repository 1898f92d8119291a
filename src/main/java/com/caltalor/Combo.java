/*
 * Tracks a streak of points that must each arrive within a fixed time window. The running count
 * appears as a rotated label once it reaches two, and it is paid out to the ship's player stats
 * when the window lapses. addPoints refreshes the window, act counts it down, and endCombo hands
 * the count to a second label that flies toward the score position. addToStage puts both the combo
 * actor and the fly-out container on the stage, while the main label's container is drawn from
 * this actor's own draw.
 */
package com.caltalor;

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
    private static final String TAG = Combo.class.getSimpleName();

    private Label label;
    // container wraps the label so it can be rotated
    private Container container;

    /**
     * A second label and container pair carries the finished count to the score position, so the
     * main label can start a new streak at once.
     */
    private Label fadeOutLabel;
    private Container fadeOutContainer;

    private int fadeOutPoints;

    private int points;
    private float currentTime;
    private float time;
    private boolean isPaused = false;

    private Ship ship;

    private Vector2 pointsLabelPosition;

    public Combo(Ship ship) {
        this.ship = ship;

        setPoints(0);
        setCurrentTime(0);
        setTime(Constants.COMBO_TIME);
        fadeOutPoints = 0;


        Label.LabelStyle style = new Label.LabelStyle();
        style.font = AssetsManager.getManager().getFont("fontCombo");
        style.fontColor = Constants.COMBO_TEXT_COLOR;

        label = new Label("x " + getPoints(), style);
        label.setAlignment(Align.center);
        container = new Container<>(label);
        container.setTransform(true);
        container.setRotation(Constants.COMBO_TEXT_ROTATION);
        // (-550, -550) parks both containers off screen until they are needed.
        container.setPosition(-550, -550);


        Label.LabelStyle fadeOutStyle = new Label.LabelStyle();
        fadeOutStyle.font = AssetsManager.getManager().getFont("fontCombo");
        fadeOutStyle.fontColor = Constants.COMBO_TEXT_COLOR;

        fadeOutLabel = new Label("x " + getPoints(), fadeOutStyle);
        fadeOutLabel.setAlignment(Align.center);
        fadeOutContainer = new Container<>(fadeOutLabel);
        fadeOutContainer.setTransform(true);
        fadeOutContainer.setRotation(Constants.COMBO_TEXT_ROTATION);
        fadeOutContainer.setPosition(-550, -550);
    }

    public void setPointsLabelPosition(float x, float y) {
        pointsLabelPosition = new Vector2(x, y);
    }

    private void setContainerPosition() {
        // The y value is 0.875 * 1920 = 1680.
        container.setPosition(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT * 0.875f);
    }

    public void act(float dt) {
        if (!isPaused) {
            super.act(dt);
            container.act(dt);

            if (isActive()) {
                // currentTime starts at COMBO_TIME (1000) and loses 1000 per second, so a combo
                // ends one second after its last point. At 60 fps each frame takes off about 16.7.
                currentTime -= Constants.COMBO_TIME * dt;
                if (currentTime <= 0) {
                    endCombo();
                }
            }
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        // A single point keeps the combo active but shows nothing; the label appears from two
        // points on.
        if (isActive() && points >= 2) {
            container.draw(batch, parentAlpha);
            super.draw(batch, parentAlpha);


        }
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        container.setPosition(x, y);
    }


    public boolean isActive() {
        // Active means at least one point and some time left. A reset combo (0 points, time 0) is
        // inactive.
        return !(points < 1 || getCurrentTime() <= 0);
    }

    public void endCombo() {
        // A one-point combo is dropped without payout or animation, while reset still runs in
        // every case. pointsLabelPosition must have been set before a combo of two or more ends,
        // since it is read here.
        if (points > 1) {
            container.remove();
            fadeOutPoints = getPoints();
            fadeOutLabel.setText("x" + fadeOutPoints);
            fadeOutContainer.setPosition(container.getX(), container.getY());
            fadeOutContainer.setScale(container.getScaleX(), container.getScaleY());

            fadeOutContainer.addAction(
                    Actions.sequence(
                            Actions.moveTo(pointsLabelPosition.x, pointsLabelPosition.y, 0.3f),
                            Actions.scaleTo(0.0f, 0.0f)
                    )
            );

            ship.playerStats.addPointsFromCombo(fadeOutPoints);

            // Fires after 0.15 seconds, half the 0.3 second fly-out, to park the container and
            // play the closing sound.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    resetFadeOutContainer();
                }
            }, 0.15f);
        }

        reset();
    }

    public void reset() {
        setPoints(0);
        setCurrentTime(0);
    }

    public void resetFadeOutContainer() {
        fadeOutContainer.setPosition(-550, -550);
        fadeOutPoints = 0;
        ship.soundManager.play("combo_final.wav");
    }

    public void addPoints() {
        points++;
        label.setText("x" + getPoints());
        // Each new point restarts the full window rather than adding to what is left.
        setCurrentTime(Constants.COMBO_TIME);
        setContainerPosition();
    }

    public void setPoints(int newPoints) {
        points = newPoints;
    }

    public int getPoints() {
        return points;
    }

    public void setCurrentTime(float newTime) {
        currentTime = newTime;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float newTime) {
        time = newTime;
    }

    public void setPaused(boolean newPaused) {
        isPaused = newPaused;
    }

    public void addToStage(Stage stage) {
        stage.addActor(this);
        stage.addActor(fadeOutContainer);
    }
}
