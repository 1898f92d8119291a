/*
 * Runs the loading phase for this package's game classes. show queues the assets and creates this
 * screen's own bar. render steps and draws the loader through com.brimeza.StartScreen's static
 * helpers, and once they report done, switches to a new GameScreen.
 */
package com.caltalor;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.brimeza.AdController;

/**
 * Shows the launch image and a loading bar while the game's assets load, then hands over to the
 * game screen. The drawing is com.brimeza.StartScreen's.
 */
public class StartScreen implements Screen {

    private CaltaLor3 app;
    private AdController adController;
    private FacebookHelper facebookHelper;
    private PlayServices playServices;
    private Texture bar;
    public GameScreen gameScreen;

    public StartScreen(CaltaLor3 app, AdController adController, FacebookHelper facebookHelper, PlayServices playServices) {
        this.app = app;
        this.adController = adController;
        this.facebookHelper = facebookHelper;
        this.playServices = playServices;
    }

    @Override
    public void show() {
        AssetsManager.getManager().loadStartScreen();
        AssetsManager.getManager().loadGame();
        // This screen owns the returned texture and frees it in hide.
        bar = com.brimeza.StartScreen.createBar();
    }

    @Override
    public void render(float delta) {
        if (com.brimeza.StartScreen.drawLoading(AssetsManager.getManager(), app.batch, app.camera, bar)) {
            gameScreen = new GameScreen(app, adController, facebookHelper, playServices);
            // setScreen calls hide here, which disposes the bar, so this screen does not draw the
            // loader again after the switch.
            app.setScreen(gameScreen);
        }
    }

    @Override
    public void resize(int width, int height) {
        // This also updates the shared camera that drawLoading projects with.
        app.viewport.update(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Any later show creates a new bar before render uses one.
        bar.dispose();
    }

    @Override
    public void dispose() {
    }
}
