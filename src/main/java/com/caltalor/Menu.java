/*
 * Builds and animates the in-game menu panel: a framed table with buttons to play again or resume,
 * open the leaderboard, remove ads, rate the game and toggle sound. The constructor builds
 * everything once through prepareTable and leaves the table at scale zero, outside any stage. show
 * then adds the table to the screen's HUD stage and pops it in, and hide shrinks it back to zero
 * and removes it. Each button sits in its own transformable container that shrinks while pressed.
 * Each listener acts only when the release lands on the button with the matching text, and its
 * work goes through the shared GameScreen's preferences, sound manager, services and game flow.
 */
package com.caltalor;

import com.badlogic.gdx.Gdx;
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

class Menu extends Image {
    public ImageTextButton rateButton;
    public ImageTextButton resumeButton;
    public  ImageTextButton playAgainButton;
    public ImageTextButton leaderBoardsButton;
    public ImageTextButton removeAddsButton;
    public ImageTextButton soundButton;
    public Table table;
    public Container resumeContainer;
    public Container playAgainContainer;
    public Container leaderBoardsContainer;
    public Container removeAddsContainer;
    public Container rateContainer;
    public Container soundContainer;
    private static final String TAG = "Menu";
    /**
     * Owning screen: it supplies preferences, game status, the HUD stage and services, and the
     * play-again and resume handlers call back into it.
     */
    private GameScreen gameScreen;

    /**
     * prepareTable runs here and reads gameScreen's preferences and GAME_STATUS, so those must be
     * ready before a Menu is built.
     */
    public Menu(GameScreen gameScreen) {
        super();
        this.gameScreen = gameScreen;
        prepareTable();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Gdx.app.log("is drawing", "tak");
    }

    /**
     * The table starts at scale 0, whether freshly built or after hide, so it grows past full size
     * to 1.2 and settles at 1.0 over 0.3 s. A parallel 15-degree tilt and untilt leaves the net
     * rotation at zero.
     */
    public void show() {
        gameScreen.hudStage.addActor(table);
        table.addAction(Actions.sequence(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .15f), Actions.scaleTo(1.0f, 1.0f, .15f)),
                        Actions.sequence(Actions.rotateBy(15, .15f), Actions.rotateBy(-15, .15f))
                )
        ));
    }

    /**
     * The removeActor step is queued after the parallel animation, so the table stays on the stage
     * until it has shrunk to 0 after 0.3 s. That zero scale is also where the next show starts.
     */
    public void hide() {
        table.addAction(Actions.sequence(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .15f), Actions.scaleTo(0f, 0f, .15f)),
                        Actions.sequence(Actions.rotateBy(15, .15f), Actions.rotateBy(-15, .15f))
                ),
                Actions.removeActor(table)
        ));
    }

    /**
     * Builds the styles, buttons, containers, table layout and listeners in one pass. The skin
     * "deathSkin.json" and the menu fonts must be obtainable from AssetsManager when it runs.
     */
    public void prepareTable() {
        // Half the viewport size. The table is centred on this point in hud stage units.
        final float middleScreenX = Constants.VIEWPORT_WIDTH / 2;
        final float middleScreenY = Constants.VIEWPORT_HEIGHT / 2;
        Skin deathSkin = AssetsManager.getManager().get("deathSkin.json",Skin.class);
        // Every state uses the same "button" drawable, so a press shows only through the -1 pixel
        // pressed offset and the container shrinking to 0.9.
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.over = deathSkin.getDrawable("button");
        buttonStyle.up = deathSkin.getDrawable("button");
        buttonStyle.down = deathSkin.getDrawable("button");
        buttonStyle.over = deathSkin.getDrawable("button");
        buttonStyle.pressedOffsetX = -1;
        buttonStyle.pressedOffsetY = -1;
        buttonStyle.font = AssetsManager.getManager().getFont("fontMenu");

        // Smaller drawable and font for the rate button, which shares the bottom row with the
        // sound button.
        ImageTextButton.ImageTextButtonStyle smallButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        smallButtonStyle.font = AssetsManager.getManager().getFont("fontMenuSmall");
        smallButtonStyle.over = deathSkin.getDrawable("button_small");
        smallButtonStyle.down = deathSkin.getDrawable("button_small");
        smallButtonStyle.up = deathSkin.getDrawable("button_small");
        smallButtonStyle.pressedOffsetY = -1;
        smallButtonStyle.pressedOffsetX = -1;

        // Own style for the sound button, whose font colour is changed at runtime
        ImageTextButton.ImageTextButtonStyle soundButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        soundButtonStyle.font = AssetsManager.getManager().getFont("fontMenuSmall");
        soundButtonStyle.over = deathSkin.getDrawable("button_small");
        soundButtonStyle.down = deathSkin.getDrawable("button_small");
        soundButtonStyle.up = deathSkin.getDrawable("button_small");
        soundButtonStyle.pressedOffsetY = -1;
        soundButtonStyle.pressedOffsetX = -1;

        playAgainButton = new ImageTextButton("play again", buttonStyle);
        playAgainContainer = new Container<ImageTextButton>(playAgainButton);
        // The origin is half the button's preferred size, so the 0.9 press scale shrinks the
        // container about its centre rather than its bottom-left corner. setTransform(true) lets
        // the container's scale take effect when it draws.
        playAgainContainer.setOrigin(
                playAgainButton.getPrefWidth() / 2,
                playAgainButton.getPrefHeight() / 2
        );
        playAgainContainer.setTransform(true);

        resumeButton = new ImageTextButton("resume", buttonStyle);
        resumeContainer = new Container<ImageTextButton>(resumeButton);
        resumeContainer.setOrigin(
                resumeButton.getPrefWidth() / 2,
                resumeButton.getPrefHeight() / 2
        );
        resumeContainer.setTransform(true);

        leaderBoardsButton = new ImageTextButton("leaderboard", buttonStyle);
        leaderBoardsContainer = new Container<ImageTextButton>(leaderBoardsButton);
        leaderBoardsContainer.setOrigin(
                leaderBoardsButton.getPrefWidth() / 2,
                leaderBoardsButton.getPrefHeight() / 2
        );
        leaderBoardsContainer.setTransform(true);

        // The label reflects the ads preference at build time. The listener below accepts either
        // text, so the click works in both states.
        String buttonText;
        if(gameScreen.preferences.getShowAds()) {
            buttonText = "remove ads";
        } else {
            buttonText = "ads removed";
        }

        removeAddsButton = new ImageTextButton(buttonText, buttonStyle);
        removeAddsContainer = new Container<ImageTextButton>(removeAddsButton);
        removeAddsContainer.setOrigin(
                removeAddsButton.getPrefWidth() / 2,
                removeAddsButton.getPrefHeight() / 2
        );
        // With ads showing, the whole container is tinted gray; once they are removed, only the
        // button is tinted.
        if(gameScreen.preferences.getShowAds()) {
            removeAddsContainer.setColor(Color.GRAY);
        } else {
            removeAddsButton.setColor(Color.GRAY);
        }
        removeAddsContainer.setTransform(true);


        rateButton = new ImageTextButton("rate", smallButtonStyle);
        rateContainer = new Container<ImageTextButton>(rateButton);
        rateContainer.setOrigin(
                rateButton.getPrefWidth() / 2,
                rateButton.getPrefHeight() / 2
        );
        rateContainer.setTransform(true);

        soundButton = new ImageTextButton("sound", soundButtonStyle);
        // Only soundButton uses soundButtonStyle, so recolouring the style's font changes no other
        // button. White means sound is on and gray means off.
        soundButton.getStyle().fontColor = gameScreen.preferences.getSound() ? Color.WHITE : Color.GRAY;
        soundContainer = new Container<ImageTextButton>(soundButton);
        soundContainer.setOrigin(
                soundButton.getPrefWidth() / 2,
                soundButton.getPrefHeight() / 2
        );
        soundContainer.setTransform(true);

        TextureRegion tableTexture = deathSkin.get("menu_frame", TextureRegion.class);

        // The table takes the exact pixel size of the frame region, so the background is drawn
        // unstretched. The position puts the table's centre on the viewport middle; for example, a
        // 480-wide viewport and a 400-wide frame give x = 240 - 200 = 40.
        table = new Table();
        table.setBackground(new TextureRegionDrawable(tableTexture));
        table.setWidth(tableTexture.getRegionWidth());
        table.setHeight(tableTexture.getRegionHeight());
        table.setPosition(middleScreenX - table.getWidth() / 2, middleScreenY - table.getHeight() / 2);
        // Transform plus a centred origin make show and hide scale and rotate the whole panel
        // about its middle.
        table.setTransform(true);
        table.setOrigin(table.getWidth() / 2, table.getHeight() / 2);
        // After death the top slot is "play again", otherwise "resume". The choice is fixed when
        // the table is built, since nothing else shown rebuilds it.
        if(gameScreen.GAME_STATUS == GameScreen.GAME_STATUSES.GAME_DEAD) {
            // colspan(2) centres the wide buttons across both columns of the bottom row.
            // padTop(350) pushes the first row down inside the frame.
            table.add(playAgainContainer)
                    .center()
                    .colspan(2)
                    .padTop(350);
        }
        else {
            table.add(resumeContainer)
                    .center()
                    .colspan(2)
                    .padTop(350);
        }

        table.row();
        table.add(leaderBoardsContainer)
                .center()
                .colspan(2);

        table.row();
        table.add(removeAddsContainer)
                .center()
                .colspan(2);

        table.row();
        // The bottom row holds two cells, rate and sound, which fill the two columns spanned by
        // the rows above.
        table.add(rateContainer)
                .center();
        table.add(soundContainer)
                .center();

        // Hidden until show scales it up; it is not yet added to any stage either.
        table.setScale(0.0f, 0.0f);

        // Every button listener follows one pattern. touchDown returns true so that this listener
        // receives the matching touchUp, and it shrinks the container to 0.9. touchUp restores the
        // scale to 1.0, then decides whether to act.
        soundButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                soundContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                soundContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                // x and y are in the button's local coordinates. hit returns the deepest touchable
                // actor there, or null if the finger was released outside the button. Only a
                // result that is the button or its label with the expected text triggers the
                // action; null or any other actor does nothing.
                Actor a = soundButton.hit(x, y, true);
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                                .equals("sound"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                                .equals("sound"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Toggle first, then read the new value to decide whether to resume or pause
                    // all sounds. For example, sound on becomes off, so pauseAll runs.
                    gameScreen.preferences.switchSound();
                    if(gameScreen.preferences.getSound())
                    {
                        gameScreen.soundManager.unpauseAll();
                    }
                    else
                    {
                        gameScreen.soundManager.pauseAll();
                    }
                    // Recolours the font of soundButtonStyle to match the new setting: white for
                    // on, gray for off.
                    soundButton.getStyle().fontColor = gameScreen.preferences.getSound() ? Color.WHITE : Color.GRAY;
                }
            }
        });

        leaderBoardsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardsContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardsContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                Actor a = leaderBoardsButton.hit(x, y, true);
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("leaderboard"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("leaderboard"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.playServices.showScore();
                }
            }
        });

        removeAddsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                removeAddsContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                removeAddsContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                Actor a = removeAddsButton.hit(x, y, true);
                // Both label texts set in prepareTable are accepted, so the handler responds
                // whether the ads preference was on or off when the menu was built.
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("remove ads"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("remove ads"))
                        || a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("ads removed"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("ads removed"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.getFacebookHelper().removeAds();
                }
            }
        });

        rateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rateContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rateContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                Actor a = rateButton.hit(x, y, true);
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("rate"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("rate"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    gameScreen.playServices.rateGame();
                }
            }
        });

        playAgainButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playAgainContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                Actor a = playAgainButton.hit(x, y, true);
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("play again"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("play again"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // Hide is queued first so the panel animates out while the game state is reset
                    // underneath it.
                    gameScreen.menu.hide();
                    gameScreen.reset();
                }
            }
        });

        resumeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeContainer.addAction(Actions.scaleTo(.9f, .9f, .1f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                resumeContainer.addAction(Actions.scaleTo(1.0f, 1.0f, .1f));
                Actor a = resumeButton.hit(x, y, true);
                if (a instanceof ImageTextButton
                        && (((ImageTextButton) a).getLabel().getText().toString()
                        .equals("resume"))
                        || a instanceof Label
                        && (((Label) a).getText().toString()
                        .equals("resume"))
                        ) {
                    gameScreen.soundManager.play("menu_click.wav");
                    // As with play again, the menu animates out before the game resumes.
                    gameScreen.menu.hide();
                    gameScreen.gameResume();
                    Gdx.app.log("touch", "resume up");
                }
            }
        });
    }
}
