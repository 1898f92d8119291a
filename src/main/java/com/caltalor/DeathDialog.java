/*
 * Shows the end-of-run dialog: a framed table with a points counter, an optional pulsing
 * new-record badge and play again, menu and share buttons. prepareTable builds the table and adds
 * both this actor and the table to the game screen's HUD stage, and show calls it before starting
 * the pop-in animation and arming the counter. On each act call after that, the counter climbs
 * toward the player's points while the same amount is drained from the player's stats, and once it
 * arrives the badge may be revealed. Each button fires only when released over itself and hands
 * control back to the game screen.
 */
package com.caltalor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

class DeathDialog extends Image {
    private static final String TAG = "DeathDialog";
    private Label pointsLabel;
    private Container newRecordContainer;
    /**
     * Value shown by the counter; act raises it one step per frame until it reaches playerPoints,
     * the total captured by show.
     */
    private int currentPoints = 0;
    private int playerPoints = 0;
    /**
     * Each button sits in its own transform-enabled container so the press animation can scale it
     * around the button's center.
     */
    public Container playAgainContainer, menuContainer, shareContainer;
    public ImageTextButton playAgainButton, menuButton, shareButton;
    public Table table;
    /**
     * Stays false until show, so act does nothing before the points total has been captured.
     */
    private boolean shouldAct = false;
    private GameScreen gameScreen;
    private SoundManager soundManager;
    /**
     * When true, draw skips this actor's own image; the table is a separate actor on the stage and
     * is not affected.
     */
    private boolean shortHide = false;

    public DeathDialog(GameScreen gameScreen, SoundManager soundManager) {
        this.gameScreen = gameScreen;
        this.soundManager = soundManager;
    }

    /**
     * Builds a fresh table on every call, then pops it in from the scale 0 set in prepareTable: up
     * to 1.2 and back to 1 over 0.3s with a 15 degree wobble.
     */
    public void show() {
        prepareTable();
        table.addAction(Actions.sequence(Actions.parallel(
                Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1, 1, 0.15f)),
                Actions.sequence(Actions.rotateBy(15, 0.15f), Actions.rotateBy(-15, 0.15f))
        )));
        // Captured once; act counts up to this snapshot even though it drains the live stats as it
        // goes.
        playerPoints = gameScreen.ship.playerStats.getPoints();
        shouldAct = true;
    }

    public void shortHide(boolean value) {
        shortHide = value;
    }

    /**
     * Mirrors show but ends at scale 0, so the table becomes invisible while staying on the stage.
     */
    public void hide() {
        table.addAction(Actions.sequence(Actions.parallel(
                Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(0, 0, 0.15f)),
                Actions.sequence(Actions.rotateBy(15, 0.15f), Actions.rotateBy(-15, 0.15f))
        )));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!shortHide) {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // One step per frame until the counter catches up with the snapshot.
        if (shouldAct && currentPoints < playerPoints) {
            // Integer division makes each step a third of the remaining gap, at least 1. For 10
            // points: 3, 2, 1, 1, 1, 1, 1 gives 3, 5, 6, 7, 8, 9, 10 over seven frames.
            float pointsToAdd = MathUtils.clamp((playerPoints - currentPoints) / 3, 1, playerPoints);
            currentPoints += pointsToAdd;
            pointsLabel.setText("" + currentPoints);
            // Subtracts the same whole step from the player's stats, so points move out of the
            // stats as they appear in the label.
            gameScreen.ship.playerStats.addPoints(-((int) pointsToAdd), false);
            gameScreen.soundManager.play("bonus_2.wav");

            // Final step: pin the label to the exact snapshot and clear the stats outright.
            if (currentPoints >= playerPoints) {
                pointsLabel.setText("" + playerPoints);
                gameScreen.ship.playerStats.setPoints(0);
                // Opens the badge row that prepareTable added at height 0 and hidden; the points
                // label slides up 50 units as the row grows to 50.
                if (gameScreen.bestDistance.getHitNewRecord()) {
                    pointsLabel.addAction(Actions.moveBy(0, 50, 0.5f));
                    table.getCell(newRecordContainer).height(50);
                    newRecordContainer.setVisible(true);

                    // The sound waits 0.3s so it follows the reveal.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            gameScreen.soundManager.play("new_record.wav");

                        }
                    }, 0.3f);
                }
            }
        }
    }

    ///////////////////////
    // helper functions
    ///////////////////////
    public void prepareTable() {
        Gdx.app.log("preapretTabel", "deathDialog");
        // Viewport center, used below to center the table on screen.
        float middleScreenX = Constants.VIEWPORT_WIDTH / 2;
        float middleScreenY = Constants.VIEWPORT_HEIGHT / 2;

        // generate textures and fonts
        Skin skin = AssetsManager.getManager().get("deathSkin.json", Skin.class);
        AssetsManager.getManager().getFont("fontMenu");
        // buttons
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        // Every state uses the same drawable, so the only press feedback is the container scaling
        // done in the listeners.
        imageTextButtonStyle.over = skin.getDrawable("button");
        imageTextButtonStyle.up = skin.getDrawable("button");
        imageTextButtonStyle.down = skin.getDrawable("button");
        imageTextButtonStyle.over = skin.getDrawable("button");
        imageTextButtonStyle.font = AssetsManager.getManager().getFont("fontMenu");

        // Smaller style shared by the menu and share buttons.
        ImageTextButton.ImageTextButtonStyle menuButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        menuButtonStyle.font = AssetsManager.getManager().getFont("fontMenuSmall");
        menuButtonStyle.over = skin.getDrawable("button_small");
        menuButtonStyle.down = skin.getDrawable("button_small");
        menuButtonStyle.up = skin.getDrawable("button_small");

        //font labels points
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = AssetsManager.getManager().getFont("fontDeathPoints");
        labelStyle.fontColor = Color.WHITE;
        // stats labels
        pointsLabel = new Label("0", labelStyle);

        // pulsing "new record" badge
        Image newRecordImage = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("new_record"));
        // A transform container with its origin at the image center lets the endless 0.8 to 1
        // pulse scale around the badge's middle.
        newRecordContainer = new Container(newRecordImage);
        newRecordContainer.setTransform(true);
        newRecordContainer.setOrigin(newRecordImage.getWidth() / 2, newRecordImage.getHeight() / 2);
        newRecordContainer.center();
        newRecordContainer.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.7f), Actions.scaleTo(1, 1, 0.7f))));

        menuButton = new ImageTextButton("menu", menuButtonStyle);
        menuContainer = new Container(menuButton);
        // Origin comes from the button's preferred size, so press scaling pivots on the button's
        // center.
        menuContainer.setOrigin(menuButton.getPrefWidth() / 2, menuButton.getPrefHeight() / 2);
        menuContainer.setTransform(true);

        shareButton = new ImageTextButton("share", menuButtonStyle);
        shareContainer = new Container(shareButton);
        shareContainer.setOrigin(shareButton.getPrefWidth() / 2, shareButton.getPrefHeight() / 2);
        shareContainer.setTransform(true);

        playAgainButton = new ImageTextButton("play again", imageTextButtonStyle);
        playAgainContainer = new Container(playAgainButton);
        playAgainContainer.setOrigin(playAgainButton.getPrefWidth() / 2, playAgainButton.getPrefHeight() / 2);
        playAgainContainer.setTransform(true);


        //table setup
        TextureRegion textureRegion = skin.get("game_over_frame", TextureRegion.class);
        table = new Table();
        table.setBackground(new TextureRegionDrawable(textureRegion));
        table.setWidth(textureRegion.getRegionWidth());
        table.setHeight(textureRegion.getRegionHeight());

        // center dialog
        table.setPosition(middleScreenX - table.getWidth() / 2, middleScreenY - table.getHeight() / 2);

        // set origin for action
        table.setTransform(true);
        table.setOrigin(table.getWidth() / 2, table.getHeight() / 2);

        // The label spans both columns of the menu and share row further down.
        table.add(pointsLabel).colspan(2).padTop(450);
        table.row();
        // The badge row exists only if a record was already hit when the table is built; zero
        // height and hidden keep the layout unchanged until act opens it.
        if (gameScreen.bestDistance.getHitNewRecord()) {
            newRecordContainer.setVisible(false);
            table.add(newRecordContainer).colspan(2).center().height(0);
            table.row();
        }
        table.add(playAgainContainer).colspan(2).padTop(100);
        table.row();
        table.add(menuContainer).center();
        table.add(shareContainer).center();


        // scale to min size and add to hudStage
        table.setScale(0f, 0f);
        // This actor is added before the table, so the stage draws it beneath the table.
        gameScreen.hudStage.addActor(this);
        gameScreen.hudStage.addActor(table);

        ///////////////////////
        // add listeners
        ///////////////////////
        // menu button
        menuButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                menuContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                menuContainer.addAction(Actions.scaleTo(1, 1, 0.1f));

                // Hit-tests the release point in the button's own coordinates; the deepest actor
                // there is the button or its label, and anything else means the touch was dragged
                // off and nothing fires.
                Actor actor = menuButton.hit(x, y, true);
                if ((actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals("menu"))
                        || (actor instanceof Label && ((Label) actor).getText().toString().equals("menu"))) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.deathDialog.hide();

                    // The menu appears 0.15s later, halfway through the hide animation.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {

                            gameScreen.menu.prepareTable();
                            gameScreen.menu.show();

                        }
                    }, 0.15f);
                }
            }
        });

        // play again button
        playAgainButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(Actions.scaleTo(1, 1, 0.1f));

                Actor actor = playAgainButton.hit(x, y, true);
                if ((actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals("play again"))
                        || (actor instanceof Label && ((Label) actor).getText().toString().equals("play again"))) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.deathDialog.hide();
                    // Unlike the menu path, the reset starts at once while the hide animation
                    // plays.
                    gameScreen.reset();
                }
            }
        });


        // share button
        shareButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shareContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shareContainer.addAction(Actions.scaleTo(1, 1, 0.1f));

                Actor actor = shareButton.hit(x, y, true);
                if ((actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals("share"))
                        || (actor instanceof Label && ((Label) actor).getText().toString().equals("share"))) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Sharing goes through the helper, which asks for permission before it shares.
                    gameScreen.getFacebookHelper().askForPermissionAndShare();

                }
            }
        });
    }
}
