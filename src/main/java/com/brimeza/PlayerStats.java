/*
 * Keeps the player's score and draws it as a label at the top of the world, together with a bonus
 * icon and a countdown in the top-right corner. Points arrive directly through addPoints, which
 * can also feed the Combo, or as a queued combo reward that act() counts up one point per frame
 * with a scale and color pulse. act() also refreshes the bonus countdown from the ship's current
 * bonus. addBonus and removeBonus build and tear down the icon stack that draw() renders.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public class PlayerStats extends Image implements Disposable {

    private static final String TAG = "PlayerStats";

    private Ship ship;

    public Combo combo;

    private int points;
    private Label pointsLabel, timeLabel;
    private Container pointsContainer, timeContainer;
    private Color pointsLabelColor = Color.WHITE;
    /**
     * Points still waiting to be counted up by act(); the count drops by one per frame, or to zero
     * when flushed.
     */
    private int pointsToAddFromCombo;
    /**
     * Whole seconds shown on the bonus countdown; -1 means no countdown is running, and the next
     * act() with a bonus reads the time afresh.
     */
    private int secondsTimer = -1;
    private Stack stack;

    public PlayerStats(Ship ship) {
        this.ship = ship;
        combo = new Combo(ship);

        stack = new Stack();

        // pointsLabel is still null here, so this only stores 0; the label is created with the
        // current value in loadLabels.
        setPoints(0);
        loadLabels();

    }

    private void loadLabels(){
        Label.LabelStyle pointsLabelStyle = new Label.LabelStyle();
        BitmapFont pointsLabelFont = AssetsManager.getManager().getFont("fontPoints");
        pointsLabelStyle.font = pointsLabelFont;
        pointsLabelStyle.fontColor = pointsLabelColor;

        Label.LabelStyle timeLabelStyle = new Label.LabelStyle();
        BitmapFont timeLabelFont = AssetsManager.getManager().getFont("fontBonusTime");
        timeLabelStyle.font = timeLabelFont;
        timeLabelStyle.fontColor = Color.WHITE;
        timeLabel = new Label("", timeLabelStyle);
        timeLabel.setAlignment(Align.center);
        timeContainer = new Container<Label>(timeLabel);

        pointsLabel =  new Label(points+"", pointsLabelStyle);
        pointsLabel.setAlignment(Align.left);
        pointsContainer = new Container<Label>(pointsLabel);
        // Places the label at the top of the world, half a line height below the top edge.
        pointsContainer.setPosition(180, Constants.VIEWPORT_HEIGHT - pointsLabelFont.getLineHeight()/2);

        pointsContainer.setTransform(false);
        pointsContainer.setOrigin(0, pointsContainer.getPrefHeight()/2);
        pointsContainer.left();
        pointsContainer.align(Align.left);

        // Combo receives the points container's position, read after the setPosition call above.
        combo.setPointsLabelPosition(pointsContainer.getX(), pointsContainer.getY());

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        pointsContainer.draw(batch, parentAlpha);
        stack.draw(batch, parentAlpha);

    }

    public void addBonus(){
        secondsTimer = -1;
        Image image = new Image(ship.getCurrentBonus().getDrawable());
        image.setScale(1.6f);

        timeContainer.center();
        timeContainer.setTransform(true);
        timeContainer.setScale(1.6f);
        stack.addActor(image);
        stack.addActor(timeContainer);
        // The stack is moved against the top-right corner, offset by its size times the 1.6 scale
        // applied to the icon.
        stack.setPosition(Constants.VIEWPORT_WIDTH - stack.getWidth()*image.getScaleX(), Constants.VIEWPORT_HEIGHT - stack.getHeight()*image.getScaleY());
    }

    public void removeBonus(){
        stack.clear();
        stack.remove();
    }

    private void checkUpdateTimeLabel(Bonus currentBonus){
        // Example: with 4300 ms left the timer starts at ceil(4.3) = 5. At 3999 ms floor gives 3,
        // which is below 5 - 1, so the label drops to 4. It falls by at most one second per call.
        if(secondsTimer == -1) {
            secondsTimer = MathUtils.ceil(currentBonus.getTimeLeft() / 1000f);
            timeLabel.setText(secondsTimer + "");
        }
        if(MathUtils.floor(currentBonus.getTimeLeft() / 1000f) < secondsTimer - 1){
            secondsTimer--;
            timeLabel.setText(secondsTimer + "");
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        if(ship.getCurrentBonus() != null){
            checkUpdateTimeLabel(ship.getCurrentBonus());
        } else
            secondsTimer = -1;

        // combo points are counted up one per frame with a pulse effect
        if(pointsToAddFromCombo > 0) {
            points++;
            pointsToAddFromCombo--;
            updatePointsLabel();
            // Clearing first restarts the pulse for every counted point, so only the last point's
            // 0.3 second pulse plays to its end.
            pointsContainer.clearActions();

            pointsContainer.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.05f, 1.05f, 0.15f), Actions.color(Constants.COMBO_TEXT_COLOR, 0.15f)), Actions.parallel(Actions.scaleTo(1f,1f, 0.15f), Actions.color(pointsLabelColor, 0.15f))));
        }

        // The color action runs on the container, so its current tint is copied to the label each
        // frame for the text to follow it.
        pointsLabel.setColor(pointsContainer.getColor());
    }

    /**
     * Adds whatever is still queued in one step, skipping the per-frame count-up.
     */
    public void completeAddingPointsFromCombo(){
        if(pointsToAddFromCombo > 0){
            points += pointsToAddFromCombo;
            pointsToAddFromCombo = 0;
            updatePointsLabel();
        }
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points){
        this.points = points;
        updatePointsLabel();
    }

    public void addPoints(int points, boolean addCombo){
        this.points += points;
        updatePointsLabel();
        if(addCombo)
            combo.addPoints();
    }

    private void updatePointsLabel(){
        if(pointsLabel != null)
            pointsLabel.setText(points+"");
    }

    public void addPointsFromCombo(){
        int pointsToAdd = combo.getPoints();
        // Only a combo of 2 or more pays out; for example, 1 adds nothing while 3 queues 3 points.
        if(pointsToAdd >= 2) {
            setPointsToAddFromCombo(pointsToAdd);
        }
    }

    public void addPointsFromCombo(int points){
        if(points >= 2)
            setPointsToAddFromCombo(points);
    }

    public void setPointsToAddFromCombo(int points){
        // Adds to the queue rather than replacing it, so a new combo arriving while an earlier one
        // is still counting extends it.
        this.pointsToAddFromCombo += points;
    }

    @Override
    public void dispose() {
    }

    /**
     * The points container is added as a separate actor so the stage calls its act(), which runs
     * the pulse actions queued in act().
     */
    public void addToStage(Stage stage) {
        stage.addActor(this);
        stage.addActor(pointsContainer);
        combo.addToStage(stage);
    }
}
