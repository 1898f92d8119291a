/*
 * Builds the pause or game-over popup as a scene2d Table and animates it on and off the game
 * screen's HUD stage. Every button sits in its own transform-enabled Container, so a press can
 * shrink that button around its centre. The constructor fixes the layout, the texts and the
 * colours from the game status and preferences current at that moment. show and hide only run the
 * table's actions. Each touchUp checks the released actor's text against the same constants used
 * to build the buttons, so those strings must stay in step.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

class Menu extends Image {
    private static final String TAG = "Menu";
    /**
     * Supplies the HUD stage, preferences, sound manager, play services, game status and the reset
     * and resume calls that the buttons use.
     */
    private GameScreen gameScreen;

    /**
     * Root of the popup. Each button below is paired with the Container that its press animation
     * scales.
     */
    public Table table;
    public ImageTextButton playAgainButton;
    public Container playAgainContainer;
    public ImageTextButton resumeButton;
    public Container resumeContainer;
    public ImageTextButton leaderBoardsButton;
    public Container leaderBoardsContainer;
    public ImageTextButton soundButton;
    public Container soundContainer;
    public ImageTextButton rateButton;
    public Container rateContainer;
    public ImageTextButton removeAddsButton;
    public Container removeAddsContainer;


    /**
     * Builds the whole table at once. Whether the first row offers play again or resume, and which
     * remove-ads text shows, is fixed for the life of this instance.
     */
    public Menu(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        prepareTable();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * The table starts at scale 0 from prepareTable, so it grows from 0 to 1.2 in 0.15 s and then
     * settles at 1 in another 0.15 s. A +15 then -15 degree wobble runs alongside and returns it
     * to its first angle.
     */
    public void show() {
        gameScreen.hudStage.addActor(table);
        table.addAction(sequence(parallel(sequence(scaleTo(1.2f, 1.2f, 0.15f), scaleTo(1f, 1f, 0.15f)),
                sequence(Actions.rotateBy(15f, 0.15f), Actions.rotateBy(-15f, 0.15f)))));
    }

    /**
     * Overshoots to 1.2 and then collapses to 0, and the table is removed from its stage only
     * after both 0.3 s branches finish. It stays at scale 0, so a later show grows it from nothing
     * again.
     */
    public void hide() {
        table.addAction(sequence(parallel(sequence(scaleTo(1.2f, 1.2f, 0.15f), scaleTo(0f, 0f, 0.15f)),
                sequence(Actions.rotateBy(15f, 0.15f), Actions.rotateBy(-15f, 0.15f))), removeActor(table)));
    }

    public void prepareTable() {
        // Button captions, also used by the listeners to recognise a release over the right
        // button.
        final String
                PLAY_AGAIN = "play again",
                RESUME = "resume",
                LEADERBOARDS = "leaderboard",
                REMOVE_ADDS = "remove ads",
                REMOVED_ADDS = "ads removed",
                RATE = "rate",
                SOUND = "sound";
        float middleScreenX = Constants.VIEWPORT_WIDTH / 2,
                middleScreenY = Constants.VIEWPORT_HEIGHT / 2;
        // The skin must already be loaded by the asset manager, or this lookup fails.
        Skin skin = AssetsManager.getManager().get("deathSkin.json", Skin.class);
        // Large style for the full-width rows.
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.over = skin.getDrawable("button");
        imageTextButtonStyle.up = skin.getDrawable("button");
        imageTextButtonStyle.down = skin.getDrawable("button");
        imageTextButtonStyle.over = skin.getDrawable("button");
        imageTextButtonStyle.pressedOffsetX = -1f;
        imageTextButtonStyle.pressedOffsetY = -1f;
        imageTextButtonStyle.font = AssetsManager.getManager().getFont("fontMenu");

        // Small style for the rate button.
        ImageTextButton.ImageTextButtonStyle menuButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        menuButtonStyle.font = AssetsManager.getManager().getFont("fontMenuSmall");
        menuButtonStyle.over = skin.getDrawable("button_small");
        menuButtonStyle.down = skin.getDrawable("button_small");
        menuButtonStyle.up = skin.getDrawable("button_small");
        menuButtonStyle.pressedOffsetY = -1;
        menuButtonStyle.pressedOffsetX = -1;

        // A separate style object from menuButtonStyle, because the sound listener rewrites this
        // style's fontColor. Sharing a style would recolour the rate button too.
        ImageTextButton.ImageTextButtonStyle soundButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        soundButtonStyle.font = AssetsManager.getManager().getFont("fontMenuSmall");
        soundButtonStyle.over = skin.getDrawable("button_small");
        soundButtonStyle.down = skin.getDrawable("button_small");
        soundButtonStyle.up = skin.getDrawable("button_small");
        soundButtonStyle.pressedOffsetY = -1;
        soundButtonStyle.pressedOffsetX = -1;

        playAgainButton = new ImageTextButton(PLAY_AGAIN, imageTextButtonStyle);
        playAgainContainer = new Container(playAgainButton);
        // Puts the pivot at the centre of the button's preferred size, so a 200x80 button gets
        // origin (100, 40). setTransform(true) is what lets the container's scale actions take
        // effect.
        playAgainContainer.setOrigin(playAgainButton.getPrefWidth() / 2, playAgainButton.getPrefHeight() / 2);
        playAgainContainer.setTransform(true);

        resumeButton = new ImageTextButton(RESUME, imageTextButtonStyle);
        resumeContainer = new Container(resumeButton);
        resumeContainer.setOrigin(resumeButton.getPrefWidth() / 2, resumeButton.getPrefHeight() / 2);
        resumeContainer.setTransform(true);

        leaderBoardsButton = new ImageTextButton(LEADERBOARDS, imageTextButtonStyle);
        leaderBoardsContainer = new Container(leaderBoardsButton);
        leaderBoardsContainer.setOrigin(leaderBoardsButton.getPrefWidth() / 2, leaderBoardsButton.getPrefHeight() / 2);
        leaderBoardsContainer.setTransform(true);


        // "remove ads" while ads are still shown, "ads removed" once the preference says they are
        // off.
        String removeAdsText = "";
        if (gameScreen.preferences.getShowAds()) {
            removeAdsText = REMOVE_ADDS;
        } else {
            removeAdsText = REMOVED_ADDS;
        }
        removeAddsButton = new ImageTextButton(removeAdsText, imageTextButtonStyle);
        removeAddsContainer = new Container(removeAddsButton);
        removeAddsContainer.setOrigin(removeAddsButton.getPrefWidth() / 2, removeAddsButton.getPrefHeight() / 2);
        // Grey goes on the container while ads are shown, and on the button itself once they are
        // removed.
        if (gameScreen.preferences.getShowAds()) {
            removeAddsContainer.setColor(Color.GRAY);
        } else {
            removeAddsButton.setColor(Color.GRAY);
        }
        removeAddsContainer.setTransform(true);

        rateButton = new ImageTextButton(RATE, menuButtonStyle);
        rateContainer = new Container(rateButton);
        rateContainer.setOrigin(rateButton.getPrefWidth() / 2, rateButton.getPrefHeight() / 2);
        rateContainer.setTransform(true);

        soundButton = new ImageTextButton(SOUND, soundButtonStyle);
        // White means sound is on and grey means it is off. The listener below reapplies the same
        // rule after each toggle.
        soundButton.getStyle().fontColor = gameScreen.preferences.getSound() ? Color.WHITE : Color.GRAY;
        soundContainer = new Container(soundButton);
        soundContainer.setOrigin(soundButton.getPrefWidth() / 2, soundButton.getPrefHeight() / 2);
        soundContainer.setTransform(true);

        // The frame region's pixel size becomes the table's size, and so fixes its centre and its
        // on-screen position.
        TextureRegion textureRegion = skin.get("menu_frame", TextureRegion.class);

        table = new Table();
        table.setBackground(new TextureRegionDrawable(textureRegion));
        table.setWidth(textureRegion.getRegionWidth());
        table.setHeight(textureRegion.getRegionHeight());
        // Transform is needed for the popup's own scale and rotation. The centred origin makes it
        // grow from the middle of the frame.
        table.setTransform(true);
        table.setOrigin(table.getWidth() / 2, table.getHeight() / 2);

        if (gameScreen.GAME_STATUS == GameScreen.GAME_STATUSES.GAME_DEAD) {
            // padTop pushes the first row 350 units down inside the frame. colspan(2) lets each
            // full row span both columns of the last row.
            table.add(playAgainContainer).center().colspan(2).padTop(350);
            table.row();
        } else {
            table.add(resumeContainer).center().colspan(2).padTop(350);
            table.row();
        }

        table.add(leaderBoardsContainer).center().colspan(2);
        table.row();
        table.add(removeAddsContainer).center().colspan(2);
        table.row();
        // The last row holds rate and sound side by side, which is why the rows above use two
        // columns.
        table.add(rateContainer).center();
        table.add(soundContainer).center();
        // Invisible until show scales it up.
        table.setScale(0, 0);
        // Sets the lower-left corner so the table's centre lands on the middle of the screen. For a
        // 600-wide frame, x is 540 - 300 = 240.
        table.setPosition(middleScreenX - table.getWidth() / 2,
                middleScreenY - table.getHeight() / 2);
        soundButton.addListener(new ClickListener() {
            // Returning true makes this listener receive the matching touchUp. The button shrinks
            // to 0.9 over 0.1 s while held.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                soundContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restored wherever the finger is lifted, even when the action below is skipped.
                soundContainer.addAction(scaleTo(1f, 1f, 0.1f));
                // act only when the touch is released over the button itself
                Actor actor = soundButton.hit(x, y, true);
                // x and y are local to the button, and hit returns the deepest touchable actor
                // there, such as the inner Label. Outside the button it returns null, which fails
                // both instanceof tests.
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(SOUND)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(SOUND)) {

                    // The click sound plays before the toggle, so getSound afterwards reports the
                    // new state, which decides between resuming and pausing all sounds.
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.preferences.switchSound();
                    if (gameScreen.preferences.getSound()) {
                        gameScreen.soundManager.unpauseAll();
                    } else {
                        gameScreen.soundManager.pauseAll();
                    }
                    soundButton.getStyle().fontColor = gameScreen.preferences.getSound() ? Color.WHITE : Color.GRAY;
                }
            }
        });
        leaderBoardsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardsContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardsContainer.addAction(scaleTo(1f, 1f, 0.1f));
                // Same release check as the sound button, matched on the leaderboard caption.
                Actor actor = leaderBoardsButton.hit(x, y, true);
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(LEADERBOARDS)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(LEADERBOARDS)) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.playServices.showScore();
                }
            }
        });
        removeAddsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                removeAddsContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                removeAddsContainer.addAction(scaleTo(1f, 1f, 0.1f));
                Actor actor = removeAddsButton.hit(x, y, true);
                // Both captions are accepted, so a release acts whether or not ads have already
                // been removed.
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(REMOVE_ADDS)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(REMOVE_ADDS)
                        || actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(REMOVED_ADDS)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(REMOVED_ADDS)) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Played, then the removal request is handed to the game screen's helper.
                    gameScreen.getFacebookHelper().removeAds();
                }
            }
        });
        rateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rateContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rateContainer.addAction(scaleTo(1f, 1f, 0.1f));
                Actor actor = rateButton.hit(x, y, true);
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(RATE)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(RATE)) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Opens the rating flow through play services.
                    gameScreen.playServices.rateGame();
                }
            }
        });
        playAgainButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(scaleTo(1f, 1f, 0.1f));
                Actor actor = playAgainButton.hit(x, y, true);
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(PLAY_AGAIN)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(PLAY_AGAIN)) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Hides the menu held by the game screen before resetting. The hide animation
                    // then runs while the new round starts.
                    gameScreen.menu.hide();
                    gameScreen.reset();
                }
            }
        });
        resumeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeContainer.addAction(scaleTo(0.9f, 0.9f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                resumeContainer.addAction(scaleTo(1f, 1f, 0.1f));
                Actor actor = resumeButton.hit(x, y, true);
                if (actor instanceof ImageTextButton && ((ImageTextButton) actor).getLabel().getText().toString().equals(RESUME)
                        || actor instanceof Label && ((Label) actor).getText().toString().equals(RESUME)) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Hides the popup, then returns the game to play.
                    gameScreen.menu.hide();
                    gameScreen.gameResume();
                }
            }
        });
    }
}
