/*
 * Runs the loading phase. show queues the start-screen and game assets on the shared AssetsManager
 * and builds a one-pixel bar texture. Each render then advances the loader through drawLoading,
 * and on the frame it reports done, builds the GameScreen and switches to it. createBar and
 * drawLoading are static and keep no state, so another screen can draw the same loader with its
 * own bar. hide disposes the bar, so show must run again before this screen renders again.
 */
package com.brimeza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Shows the launch image and a loading bar while the game's assets load, then hands over to the
 * game screen.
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
        // drawLoading reads launchScreen.png from the manager on every frame, including the first,
        // so the start-screen assets are queued ahead of the game's.
        AssetsManager.getManager().loadStartScreen();
        AssetsManager.getManager().loadGame();
        bar = createBar();
    }

    @Override
    public void render(float delta) {
        if (drawLoading(AssetsManager.getManager(), app.batch, app.camera, bar)) {
            // This runs once. setScreen makes the app call hide on this screen, which frees the
            // bar, and render is not called here after that.
            gameScreen = new GameScreen(app, adController, facebookHelper, playServices);
            app.setScreen(gameScreen);
        }
    }

    /**
     * A white pixel, tinted and stretched into the loading bar.
     */
    public static Texture createBar() {
        // A white RGBA8888 pixel keeps full alpha, so batch.setColor can tint it to any colour,
        // Constants.COLORS_LOADER included.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // The Texture has taken the pixels, so the Pixmap can go. The caller owns the returned
        // texture and must dispose it, as hide does.
        pixmap.dispose();
        return texture;
    }

    /**
     * Steps the manager once and draws the launch image with the progress over it. Returns true
     * once everything queued has loaded.
     */
    public static boolean drawLoading(AssetManager manager, SpriteBatch batch, Camera camera, Texture bar) {
        // The queue is stepped before drawing, so the bar shows this frame's progress. done turns
        // true once nothing is left to load.
        boolean done = manager.update();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Drawing through the camera's matrix lets the launch image, sized VIEWPORT_WIDTH by
        // VIEWPORT_HEIGHT, fill the view.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(manager.get("launchScreen.png", Texture.class), 0, 0, Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
        batch.setColor(Constants.COLORS_LOADER);
        // The bar starts at x 140 and its width is 800 times progress. At progress 0.5 it is 400
        // wide and ends at 540; at 1 it ends at 940.
        batch.draw(bar, 140f, 300f, 800f * manager.getProgress(), 30f);
        // The tint is reset so later draws in the same batch are not coloured with the loader
        // colour.
        batch.setColor(Color.WHITE);
        batch.end();
        return done;
    }

    @Override
    public void resize(int width, int height) {
        // Viewport.update also updates the shared camera, so drawLoading's projection follows the
        // new window size.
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
        // The bar is freed here rather than in dispose, because the Game calls hide when it
        // switches to the game screen.
        bar.dispose();
    }

    @Override
    public void dispose() {
    }
}
