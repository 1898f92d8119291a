/*
 * Draws the in-game HUD for one ship: a points counter near the top and, while the ship holds a
 * bonus, the bonus icon with a whole-second countdown in a stack at the right. Points arrive at
 * once through addPoints or as combo batches that are queued and counted up one per frame in act
 * with a pulse; completeAddingPointsFromCombo flushes what is still queued. addToStage must be
 * called so the stage runs act for this actor, the points container and the combo.
 */
package com.caltalor;

import com.badlogic.gdx.Gdx;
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
	private static final String TAG = PlayerStats.class.getSimpleName();
	private Label pointsLabel;
	private Container pointsContainer;
	private Label timeLabel;
	private Container timeContainer;
	private Color pointsLabelColor = Color.WHITE;
	public Combo combo;
	private Ship ship;
	private Stack stack;
	/**
	 * -1 means no countdown is running; the next bonus seen in act starts it from its remaining
	 * time.
	 */
	private int secondsTimer = -1;
	private int points;
	private int pointsToAddFromCombo;

	public PlayerStats(Ship ship) {
		super();
		this.ship = ship;
		combo = new Combo(ship);
		stack = new Stack();
		// Runs before the label exists; updatePointsLabel skips the null label and loadLabels
		// builds it from the zeroed count.
		setPoints(0);
		loadLabels();
	}

	private void loadLabels() {
		Label.LabelStyle pointsStyle = new Label.LabelStyle();
		BitmapFont fontPoints = AssetsManager.getManager().getFont("fontPoints");
		pointsStyle.font = fontPoints;
		pointsStyle.fontColor = pointsLabelColor;
		Gdx.app.log("points size", " " + fontPoints.getLineHeight());

		Label.LabelStyle timeLabelStyle = new Label.LabelStyle();
		BitmapFont fontBonusTime = AssetsManager.getManager().getFont("fontBonusTime");
		timeLabelStyle.font = fontBonusTime;
		timeLabelStyle.fontColor = Color.WHITE;
		timeLabel = new Label("", timeLabelStyle);
		timeLabel.setAlignment(Align.center);
		timeContainer = new Container<Label>(timeLabel);

		pointsLabel = new Label(points + "", pointsStyle);
		pointsLabel.setAlignment(Align.left);
		pointsContainer = new Container<Label>(pointsLabel);
		pointsContainer.setPosition(180, Constants.VIEWPORT_HEIGHT - fontPoints.getLineHeight() / 2);
		pointsContainer.setTransform(false);
		pointsContainer.setOrigin(0, pointsContainer.getPrefHeight() / 2);
		pointsContainer.left();
		pointsContainer.align(Align.left);

		combo.setPointsLabelPosition(pointsContainer.getX(), pointsContainer.getY());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		pointsContainer.draw(batch, parentAlpha);
		stack.draw(batch, parentAlpha);
	}

	public void addBonus() {
		Image bonusImage = new Image(ship.getCurrentBonus().getDrawable());
		bonusImage.setScale(1.3f);
		timeContainer.center();
		timeContainer.setTransform(true);
		timeContainer.setScale(1.3f);
		stack.addActor(bonusImage);
		stack.addActor(timeContainer);
		// The stack's size, scaled by 1.3, offsets it left of the right edge and down from y =
		// 1850.
		stack.setPosition(Constants.VIEWPORT_WIDTH - stack.getWidth() * bonusImage.getScaleX(), 1850f - stack.getHeight() * bonusImage.getScaleY());
	}

	public void removeBonus() {
		// Removing the children lets the next addBonus start with an empty stack instead of piling
		// up icons.
		stack.clear();
		stack.remove();
	}

	private void checkUpdateTimeLabel(Bonus bonus) {
		if (secondsTimer == -1) {
			// Time left is divided by 1000 to get seconds. Example: 4300 left gives ceil(4.3) = 5,
			// and the label shows 5 until time drops below 4000, when floor gives 3, which is
			// under 5 - 1, so it becomes 4.
			secondsTimer = MathUtils.ceil(bonus.getTimeLeft() / 1000f);
			timeLabel.setText(secondsTimer + "");
		}
		// At most one second is removed per call.
		if (MathUtils.floor(bonus.getTimeLeft() / 1000f) < secondsTimer - 1) {
			secondsTimer--;
			timeLabel.setText(secondsTimer + "");
		}
		Gdx.app.log("secondsTimer", " " + secondsTimer);
		Gdx.app.log("bonusTime", " " + bonus.getTimeLeft() / 1000f + "" + 1);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (ship.getCurrentBonus() != null) {
			checkUpdateTimeLabel(ship.getCurrentBonus());
		} else {
			secondsTimer = -1;
		}
		// Queued combo points are added one per frame; with 10 queued, the counter climbs over ten
		// frames, each restarting the pulse.
		if (pointsToAddFromCombo > 0) {
			points++;
			pointsToAddFromCombo--;
			updatePointsLabel();
			// Clearing first keeps pulses from stacking when points arrive on consecutive frames.
			pointsContainer.clearActions();
			pointsContainer.addAction(Actions.sequence(
									  Actions.parallel(Actions.scaleTo(1.05f, 1.05f, .15f), Actions.color(Constants.COMBO_TEXT_COLOR, .15f)),
									  Actions.parallel(Actions.scaleTo(1f, 1f, .15f), Actions.color(pointsLabelColor, .15f))
							));
		}
		// The colour action runs on the container, so its current tint is copied to the label each
		// frame to make it visible.
		pointsLabel.setColor(pointsContainer.getColor());
	}

	public void completeAddingPointsFromCombo() {
		if (pointsToAddFromCombo > 0) {
			points += pointsToAddFromCombo;
			pointsToAddFromCombo = 0;
			updatePointsLabel();
		}
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
		updatePointsLabel();
	}

	public void addPoints(int numberOfPoints, boolean addToCombo) {
		points += numberOfPoints;
		updatePointsLabel();
		if (addToCombo) {
			combo.addPoints();
		}
	}

	private void updatePointsLabel() {
		if (pointsLabel != null) {
			pointsLabel.setText(points + "");
		}
	}

	public void addPointsFromCombo() {
		int numberOfPoints = combo.getPoints();
		// Combos worth fewer than 2 points add nothing.
		if (numberOfPoints >= 2) {
			setPointsToAddFromCombo(numberOfPoints);
		}
	}

	public void addPointsFromCombo(int amountOfPoints) {
		if (amountOfPoints >= 2) {
			setPointsToAddFromCombo(amountOfPoints);
		}
	}

	public void setPointsToAddFromCombo(int numberOfPoints) {
		// Adds to the queue rather than replacing it, so a second combo that arrives before the
		// first finishes counting is summed.
		this.pointsToAddFromCombo += numberOfPoints;
	}

	@Override
	public void dispose() {
	}

	public void addToStage(Stage stage) {
		stage.addActor(this);
		stage.addActor(pointsContainer);
		combo.addToStage(stage);
	}
}
