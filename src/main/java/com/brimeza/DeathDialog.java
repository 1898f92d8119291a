/*
 * Shows the game-over dialog: a points counter, an optional pulsing new-record image, and play
 * again, menu and share buttons on a framed table drawn on the HUD stage. show builds the table
 * through prepareTable, pops it in, reads the player's points into playerPoints and sets
 * shouldAct. From then on, each act frame moves a share of the points from playerStats into the
 * label until the totals match. The buttons react only when the press is released over them: menu
 * hides the dialog and opens the menu, play again hides it and resets the game, and share goes
 * through the FacebookHelper.
 */
package com.brimeza;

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

/**
   Class showed when player's ship dies.
  - On top it shows current points.
  - If we hit new best distance it shows a new record image below the points.
  - Buttons to menu or play again.
  - Button that lets you share your score on facebook.
 */
class DeathDialog extends Image {
    private static final String TAG = "DeathDialog";
    public ImageTextButton menuButton;
    public Container menuContainer;
    public ImageTextButton playAgainButton;
    public Container playAgainContainer;
    public ImageTextButton shareButton;
    public Container shareContainer;
    public Table table;
    private GameScreen gameScreen;
    private SoundManager soundManager;
    private Label pointsLabel;
    private Container newRecordContainer;
    private int currentPoints = 0;
    private int playerPoints = 0;
    /**
     * Set by show; act counts nothing until this is true.
     */
    private boolean shouldAct = false;
    /**
     * When true, draw skips this image only; the table is a separate stage actor and still draws.
     */
    private boolean shortHide = false;
    /**
     * Step counter for the counting sound, which plays when inc % 4 == 0.
     */
    private byte inc = 0;

    public DeathDialog(GameScreen gameScreen, SoundManager soundManager) {
        this.gameScreen = gameScreen;
        this.soundManager = soundManager;
    }

    public void show() {
        //Construct dialog.
        prepareTable();

        // prepareTable left the table at scale zero, so this grows it to 1.2 and back to 1 over
        // 0.3s while it rocks 15 degrees and back.
        table.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)),
                                Actions.sequence(Actions.rotateBy(15f, 0.15f), Actions.rotateBy(-15f, 0.15f))
                        )

                )
        );

        // Called before getPoints, so the total captured next includes whatever this call adds.
        gameScreen.ship.playerStats.completeAddingPointsFromCombo();
        playerPoints = gameScreen.ship.playerStats.getPoints();

        //This flag allows act method to start counting.
        shouldAct = true;
    }

    public void shortHide(boolean value) {
        shortHide = value;
    }

    public void hide() {
        // Same bounce as show, but the second scale goes to zero, so the table stays on the stage
        // at size zero.
        table.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.scaleTo(1.2f, 1.2f, 0.15f),
                                        Actions.scaleTo(0f, 0f, 0.15f)
                                ),

                                Actions.sequence(Actions.rotateBy(15f, 0.15f), Actions.rotateBy(-15f, 0.15f))
                        )
                )
        );
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!shortHide)
            super.draw(batch, parentAlpha);
    }

    /**
       If shouldAct is true - counting of collected points to total points starts.
     */
    public void act(float dt) {
        // Runs the actions queued on this image before the counting step.
        super.act(dt);

        //Count points on the table.
        if (shouldAct && currentPoints < playerPoints) {

            //Choose increment multiplier which depends on distance between current and total points.
            float multiplier = 1;

            // The step is the remaining gap divided by 10 above 100, by 5 above 10, and by 1
            // otherwise. So a gap of 250 adds 25, a gap of 50 adds 10, and a gap of 10 or less is
            // closed in one step.
            if (playerPoints - currentPoints > 100) {
                multiplier = 10;
            }

            else if (playerPoints - currentPoints > 10) {
                multiplier = 5;
            }

            // The lower bound of 1 guarantees progress even when the gap divided by the multiplier
            // is below 1. The loop is only entered while currentPoints < playerPoints, so
            // playerPoints is at least 1 here.
            float toAdd = MathUtils.clamp((playerPoints - currentPoints) / multiplier, 1, playerPoints);

            //Add points.
            currentPoints = (int) (currentPoints + toAdd);

            //Update table.
            pointsLabel.setText("" + currentPoints);

            // The label grows by the truncated sum, while the stats lose (int)toAdd. With a gap of
            // 225, toAdd is 22.5: the label goes from 25 to 47 and the stats lose 22.
            gameScreen.ship.playerStats.addPoints(-(int)toAdd, false);

            // inc is a byte and wraps from 127 to -128. Because 256 is a multiple of 4, the sound
            // keeps playing every fourth step across the wrap (-128 % 4 == 0).
            if (inc % 4 == 0) {
                gameScreen.soundManager.play("bonus_2.wav");
            }

            //Finish.
            if (currentPoints >= playerPoints) {
                // Writes the exact total so the label ends on playerPoints.
                pointsLabel.setText("" + playerPoints);

                // Clears any remainder left in the stats after the per-step subtractions.
                gameScreen.ship.playerStats.setPoints(0);

                // The record row exists only if prepareTable saw a new record, so this check
                // matches the one that added the row.
                if (gameScreen.bestDistance.getHitNewRecord()) {
                    pointsLabel.addAction(Actions.moveBy(0f, 50f, 0.5f));

                    // Opens the zero-height record row to 100 and adds padding above play again so
                    // it is not crowded. The label moves up 50 while its top pad rises from 450 to
                    // 500.
                    table.getCell(newRecordContainer).height(100);
                    newRecordContainer.setVisible(true);
                    table.getCell(playAgainContainer).padTop(10);
                    table.getCell(pointsLabel).padTop(500);

                    // After the inc++ below runs, inc is 1.
                    inc = 0;

                    // The record sound is delayed 0.3s so it follows the last counting sound
                    // instead of overlapping it.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            gameScreen.soundManager.play("new_record.wav");
                        }
                    }, 0.3f);
                }
            }

            inc++;
        }
    }

    /**
       Construct dialog (table actually).
     */

    public void prepareTable() {

        // Centre of the viewport, used at the end to centre the table.
        float middleScreenX = Constants.VIEWPORT_WIDTH / 2, middleScreenY = Constants.VIEWPORT_HEIGHT / 2;

        Skin skin = AssetsManager.getManager().get("deathSkin.json", Skin.class);

        //Get fonts.
        AssetsManager.getManager().getFont("fontMenu");

        //Prepare menu buttons style.
        ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
        // Every state of the large button uses the same drawable, so pressing shows no image
        // change; feedback comes from the container scale actions in the listeners.
        style.over = skin.getDrawable("button");
        style.up = skin.getDrawable("button");
        style.down = skin.getDrawable("button");
        style.over = skin.getDrawable("button");
        style.font = AssetsManager.getManager().getFont("fontMenu");

        //Small button style.
        ImageTextButton.ImageTextButtonStyle styleSmall = new ImageTextButton.ImageTextButtonStyle();
        styleSmall.font = AssetsManager.getManager().getFont("fontMenuSmall");
        styleSmall.over = skin.getDrawable("button_small");
        styleSmall.down = skin.getDrawable("button_small");
        styleSmall.up = skin.getDrawable("button_small");

        //Points counter.
        Label.LabelStyle messageStyle = new Label.LabelStyle();
        messageStyle.font = AssetsManager.getManager().getFont("fontDeathPoints");
        messageStyle.fontColor = Color.WHITE;

        // Starts at "0"; act updates the text as the points are counted up.
        pointsLabel = new Label("0", messageStyle);

        //New record message.
        Image recordImage = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("new_record"));

        newRecordContainer = new Container<Image>(recordImage);
        // Transform is required for the scale actions on this container to show when drawn. The
        // origin at the image's centre makes the pulse shrink and grow about the middle.
        newRecordContainer.setTransform(true);
        newRecordContainer.setOrigin(recordImage.getWidth() / 2, recordImage.getHeight() / 2);
        newRecordContainer.center();

        // Pulses from full size to 0.8 and back every 1.4s, indefinitely.
        newRecordContainer.addAction(Actions.repeat(RepeatAction.FOREVER,
                        Actions.sequence(
                                Actions.scaleTo(0.8f, 0.8f, 0.7f),
                                Actions.scaleTo(1f, 1f, 0.7f)
                        )
                )
        );

        //Create buttons.
        menuButton = new ImageTextButton("menu", styleSmall);
        menuContainer = new Container<ImageTextButton>(menuButton);
        // Origin at the button's preferred centre, so the 0.9 press shrink in the listener scales
        // about the middle.
        menuContainer.setOrigin(menuButton.getPrefWidth() / 2, menuButton.getPrefHeight() / 2);
        menuContainer.setTransform(true);

        shareButton = new ImageTextButton("share", styleSmall);
        shareContainer = new Container<ImageTextButton>(shareButton);
        shareContainer.setOrigin(shareButton.getPrefWidth() / 2, shareButton.getPrefHeight() / 2);
        shareContainer.setTransform(true);

        playAgainButton = new ImageTextButton("play again", style);
        playAgainContainer = new Container<ImageTextButton>(playAgainButton);
        playAgainContainer.setOrigin(playAgainButton.getPrefWidth() / 2, playAgainButton.getPrefHeight() / 2);
        playAgainContainer.setTransform(true);

        //Background frame.
        TextureRegion backFrame = skin.get("game_over_frame", TextureRegion.class);

        //Create Table.
        table = new Table();
        table.setBackground(new TextureRegionDrawable(backFrame));
        // The table takes the frame region's pixel size, and its origin is set to the centre so
        // show and hide scale and rotate it about the middle.
        table.setWidth(backFrame.getRegionWidth());
        table.setHeight(backFrame.getRegionHeight());
        table.setTransform(true);
        table.setOrigin(table.getWidth() / 2, table.getHeight() / 2);

        //Add elements.
        table.add(pointsLabel).colspan(2).padTop(450);
        table.row();

        // The record row is added hidden with zero height, so it reserves no space until act
        // expands it once counting ends.
        if (gameScreen.bestDistance.getHitNewRecord()) {
            newRecordContainer.setVisible(false);
            table.add(newRecordContainer).colspan(2).center().height(0);
            table.row();
        }

        table.add(playAgainContainer).colspan(2).padTop(80);
        table.row();
        table.add(menuContainer).center();
        table.add(shareContainer).center();

        //At first - scale it to zero.
        table.setScale(0, 0);
        // The table is centred on the screen by subtracting half its size.
        table.setPosition(middleScreenX - table.getWidth() / 2, middleScreenY - table.getHeight() / 2);

        //Add table to stage.
        gameScreen.hudStage.addActor(this);
        gameScreen.hudStage.addActor(table);

        //Tweak buttons on the table.
        menuButton.addListener(new ClickListener() {
                                   // Returning true claims the touch, which the listener needs in
                                   // order to receive touchUp.
                                   @Override
                                   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                       menuContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));

                                       return true;
                                   }

                                   ;

                                   @Override
                                   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                       menuContainer.addAction(Actions.scaleTo(1f, 1f, 0.1f));

                                       // x and y are local to the button, so the release counts
                                       // only if it lands on the button or its label and the text
                                       // matches "menu".
                                       Actor hit = menuButton.hit(x, y, true);

                                       if (hit instanceof ImageTextButton && ((ImageTextButton) hit).getLabel().getText().toString().equals("menu") ||
                                               hit instanceof Label && ((Label) hit).getText().toString().equals("menu")) {
                                           gameScreen.soundManager.play("menu_click.wav");

                                           gameScreen.deathDialog.hide();

                                           // The menu is built and shown after 0.15s, while hide's
                                           // 0.3s shrink is still running.
                                           Timer.schedule(new Timer.Task() {
                                               @Override
                                               public void run() {
                                                   gameScreen.menu.prepareTable();
                                                   gameScreen.menu.show();
                                               }
                                           }, 0.15f);
                                       }
                                   }
                               }

        );

        playAgainButton.addListener(new ClickListener() {
                                        @Override
                                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                            // Shrinks the container to 0.9 while the button is
                                            // held; touchUp restores it.
                                            playAgainContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));

                                            return true;
                                        }

                                        ;

                                        @Override
                                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                            playAgainContainer.addAction(Actions.scaleTo(1f, 1f, 0.1f));

                                            Actor hit = playAgainButton.hit(x, y, true);

                                            // Same release test as the menu button, against the
                                            // text "play again".
                                            if (hit instanceof ImageTextButton && ((ImageTextButton) hit).getLabel().getText().toString().equals("play again") ||
                                                    hit instanceof Label && ((Label) hit).getText().toString().equals("play again")) {
                                                gameScreen.soundManager.play("menu_click.wav");

                                                gameScreen.deathDialog.hide();
                                                // Resets the game right after queuing the hide
                                                // animation, with no delay.
                                                gameScreen.reset();

                                            }
                                        }
                                    }

        );

        shareButton.addListener(new ClickListener() {
                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        shareContainer.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));

                                        return true;
                                    }

                                    ;

                                    @Override
                                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                        shareContainer.addAction(Actions.scaleTo(1f, 1f, 0.1f));

                                        Actor hit = shareButton.hit(x, y, true);

                                        // Same release test as the other buttons, against the text
                                        // "share". A release over it hands off to the platform's
                                        // permission-and-share hook.
                                        if (hit instanceof ImageTextButton && ((ImageTextButton) hit).getLabel().getText().toString().equals("share") ||
                                                hit instanceof Label && ((Label) hit).getText().toString().equals("share")) {
                                            gameScreen.soundManager.play("menu_click.wav");

                                            gameScreen.getFacebookHelper().askForPermissionAndShare();
                                        }
                                    }
                                }

        );
    }

}
