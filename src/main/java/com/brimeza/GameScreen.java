/*
 * Runs one play session of a Box2D ship game as a libGDX screen and restarts it on demand. init
 * rebuilds the world, both stages, the ship and its helpers. render then steps physics, steers the
 * ship from held touches, culls and spawns scene objects, follows the ship with the camera and
 * draws the game stage under the HUD. A contact listener turns ship hits into bonus pickups or
 * crashes, and a death schedules the death dialog and an interstitial. GAME_STATUS and
 * PREV_GAME_STATUS drive the branches: pausing shows the menu, and resuming restores the previous
 * status after a timed countdown.
 */
package com.brimeza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

/**
 * Acts as its own InputProcessor, placed ahead of both stages so raw touches reach the steering
 * logic first.
 */
public class GameScreen implements Screen, InputProcessor {

    private static final String TAG = GameScreen.class.getSimpleName();
    //Game statuses
    enum GAME_STATUSES { GAME_PAUSE, GAME_PLAYING, GAME_MENU, GAME_DEAD, GAME_WAITING, GAME_BEGINING }
    /**
     * Current status. PREV_GAME_STATUS holds the one before it, so a pause can later be undone by
     * swapping the two; both start as GAME_WAITING.
     */
    GAME_STATUSES GAME_STATUS = GAME_STATUSES.GAME_WAITING;
    GAME_STATUSES PREV_GAME_STATUS = GAME_STATUSES.GAME_WAITING;

    World world;
    Stage hudStage;
    Ship ship;
    SoundManager soundManager;
    UserPreferences preferences;
    public BestDistance bestDistance;
    DeathDialog deathDialog;
    Menu menu;
    Scenes scenes;
    public CaltaLor3 app;
    public AdController adController;
    public PlayServices playServices;
    public ParticleEffects particleEffects;

    private Stage stage;
    private Box2DDebugRenderer debugRenderer;
    private Array<ImageGame> objects;
    /**
     * Points of presses made while playing and not yet released, in press order; the last one
     * decides the rotation direction each frame.
     */
    private Array<Vector2> touches;
    private Image pauseButton, tapToStart;
    private Counter counter;
    private Background background;
    /**
     * Half of the most recent press while playing: -1 left, 1 right, 0 after init or a resume;
     * touchUp uses it when a finger is released on the other half.
     */
    private float lastTouch = 0;
    /**
     * This class only ever clears it; while it is set, the next touch starts a fresh run.
     */
    private boolean stopAct = false;
    private FacebookHelper facebookHelper;
    public boolean shouldSaveScreenshot = false;

    /**
     * Time of the last interstitial request in epoch milliseconds, or 0 if none; reset only on a
     * first start, so replays keep the throttle.
     */
    private long lastShowInterstitialTimestamp;

    /**
     * Height up to which scenes have been spawned; addObjectsToGame keeps adding scenes until it
     * passes one screen above the camera.
     */
    float lastObjectYPosition = 0;
    private AssetsManager assets;


    public GameScreen(CaltaLor3 app, AdController adController, FacebookHelper facebookHelper, PlayServices playServices) {
        this.app = app;
        this.adController = adController;
        this.facebookHelper = facebookHelper;
        this.playServices = playServices;
        assets = AssetsManager.getManager();
        preferences = app.getPreferences();
    }

    /**
     * Builds a complete run. With playAgain the ship starts at once in GAME_PLAYING; without it
     * the screen waits on the tap-to-start prompt. Input and contact listeners are reattached each
     * time because they must point at the freshly created stages and world.
     */
    private void init(boolean playAgain) {
        // A new run frees the previous run's stages, world and debug renderer. The sound manager
        // only wraps the asset manager's music and sounds, which the next run plays again.
        if (world != null) {
            stage.dispose();
            hudStage.dispose();
            world.dispose();
            debugRenderer.dispose();
        }
        stage = new Stage(app.viewport);
        hudStage = new Stage(app.hudViewport);
        world = new World(new Vector2(0, 0), true);
        debugRenderer = new Box2DDebugRenderer();
        soundManager = new SoundManager(preferences);
        ship = new Ship(app, world, soundManager);
        background = new Background(app, ship);
        objects = new Array<ImageGame>();
        touches = new Array<Vector2>();
        bestDistance = new BestDistance(app, this);
        scenes = new Scenes(world, this, stage);
        counter = new Counter(soundManager);
        particleEffects = new ParticleEffects();

        ship.init();
        // The tutorial flag sets the ship speed before the ship starts.
        if (preferences.getTutorial()) ship.setShipSpeed(Constants.SHIP_TUTORIAL_SPEED);
        // Added first, so the background is drawn behind every actor added later.
        stage.addActor(background);
        // Passing through GAME_WAITING first leaves PREV_GAME_STATUS at GAME_WAITING once
        // playAgain moves on to GAME_PLAYING; from GAME_DEAD the two calls set PREV to DEAD, then
        // to WAITING.
        setGameStatus(GAME_STATUSES.GAME_WAITING);
        if (playAgain) {
            ship.start();
            setGameStatus(GAME_STATUSES.GAME_PLAYING);
            bestDistance.setHitNewRecord(false);

        } else {
            initTapToStart();
            lastShowInterstitialTimestamp = 0;
        }
        addInputListeners();
        addContactListener();
        loadPauseButton();

        // Spawning restarts from height 0 and steering state is cleared, so nothing carries over
        // from the previous run.
        lastObjectYPosition = 0;

        lastTouch = 0;
        stopAct = false;

        ship.setReadyToDisplay(true);

        ship.addToStage(stage, hudStage);

        stage.addActor(bestDistance);
        stage.addActor(particleEffects);
        deathDialog = new DeathDialog(this, soundManager);
        menu = new Menu(this);

        adController.loadInterstitial();

        soundManager.play(soundManager.main);
        hudStage.addActor(counter);

        adController.initializeBottomAds();

    }

    /**
     * A request for the current status is ignored; otherwise the outgoing status becomes the
     * previous one, e.g. PLAYING then PAUSE leaves PREV = PLAYING and GAME = PAUSE.
     */
    private void setGameStatus(GAME_STATUSES gameStatus) {
        if (GAME_STATUS != gameStatus) {
            if (PREV_GAME_STATUS != GAME_STATUS) PREV_GAME_STATUS = GAME_STATUS;
            GAME_STATUS = gameStatus;
        }
    }

    /**
     * Swaps current and previous status, so PAUSE with PREV = PLAYING becomes PLAYING with PREV =
     * PAUSE.
     */
    private void setGameAsPrevStatus() {
        GAME_STATUSES tmp = PREV_GAME_STATUS;
        PREV_GAME_STATUS = GAME_STATUS;
        GAME_STATUS = tmp;
    }

    private void initTapToStart() {
        tapToStart = new Image(AssetsManager.getManager().getSpriteFromAtlas("tapToStart"));
        // Centres the prompt on the viewport, then scales it about its own centre.
        tapToStart.setPosition(Constants.VIEWPORT_WIDTH / 2 - tapToStart.getWidth() / 2, Constants.VIEWPORT_HEIGHT / 2 - tapToStart.getHeight() / 2);
        tapToStart.setOrigin(tapToStart.getWidth() / 2, tapToStart.getHeight() / 2);
        // Pulses between scale 1.1 and 1, 0.8 s each way, until touchDown replaces this action
        // with a shrink to zero.
        tapToStart.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .8f), Actions.scaleTo(1, 1, .8f))));
        stage.addActor(tapToStart);
    }

    public void loadPauseButton() {
        pauseButton = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("menu_btn"));
        // Left edge of the HUD, vertically centred on y = 1855 in HUD units.
        pauseButton.setPosition(0, 1855f - pauseButton.getHeight() / 2);
        pauseButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a running game can be paused here; returning false in other states leaves
                // the touch unconsumed.
                if (GAME_STATUS == GAME_STATUSES.GAME_PLAYING) {
                    soundManager.main.pause();
                    soundManager.play(soundManager.menu);
                    gamePause();
                    return true;
                }
                return false;
            }
        });
        hudStage.addActor(pauseButton);
    }

    /**
     * Stops both tracks before init(true) starts the main track again in a fresh run.
     */
    public void reset() {
        soundManager.menu.stop();
        soundManager.main.stop();
        init(true);
    }

    /**
     * Runs a countdown before play continues. The task fires at once and then every second, at
     * most five runs in all. Once counter reports done, steering flags and held touches are
     * cleared, because presses and releases made while paused were not tracked; then the status
     * swaps back to the one saved at pause and the main track resumes.
     */
    public void gameResume() {
        if (GAME_STATUS == GAME_STATUSES.GAME_PAUSE) {
            counter.reset();
            counter.start();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    counter.tick();
                    if (counter.isDone()) {
                        ship.setRotateLeft(false);
                        ship.setRotateRight(false);
                        lastTouch = 0;
                        touches = new Array<Vector2>();
                        setGameAsPrevStatus();
                        soundManager.menu.stop();
                        soundManager.play(soundManager.main);
                        ship.playerStats.combo.setPaused(false);
                        // Cancels the remaining countdown runs and any other task on the shared
                        // timer.
                        Timer.instance().clear();
                    }
                }
            }, 0, 1, 4);
        }
    }

    /**
     * Does nothing after death. Pausing again during the resume countdown keeps PREV_GAME_STATUS
     * intact, because the status is already GAME_PAUSE, and clearing the timer stops that
     * countdown.
     */
    public void gamePause() {
        if (GAME_STATUS != GAME_STATUSES.GAME_DEAD) {
            setGameStatus(GAME_STATUSES.GAME_PAUSE);
            ship.playerStats.combo.setPaused(true);
            Timer.instance().clear();
            counter.reset();
            menu.show();
        }
    }

    /**
     * Order matters: this screen sees each event first, then the game stage, then the HUD. Because
     * touchDown returns false while playing, the HUD's pause button still gets the press. The back
     * key is caught so the system does not act on it, and keyDown here ignores it.
     */
    private void addInputListeners() {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(hudStage);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    private void addContactListener() {
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Contacts are ignored until init marks the ship ready. User data is compared with
                // equals, so fixture A's body, and fixture B's body when A is not the ship, need
                // non-null user data.
                if (ship.getReadyToDisplay()) {
                    Fixture f1 = contact.getFixtureA();
                    Fixture f2 = contact.getFixtureB();
                    if (f1.getBody().getUserData().equals("Ship") || f2.getBody().getUserData().equals("Ship")) {
                        // f is whichever fixture is not the ship's.
                        final Fixture f = (f1.getBody().getUserData().equals("Ship")) ? f2 : f1;
                        if (f.getBody().getUserData() instanceof Bonus) {
                            Bonus b = (Bonus) f.getBody().getUserData();
                            // A bonus is given to the ship at most once, but the effect and
                            // notWholeRemove run on every contact with it.
                            if(!b.isBonusAdded()) ship.addBonus(b);
                            particleEffects.addBonusEffect(b);
                            b.notWholeRemove();
                        } else if (f.getBody().getUserData() instanceof Obstacle) {
                            // A transparent ship passes through obstacles with no effect.
                            if (!ship.getIsTransparent()) {

                                ship.destroy();
                                stage.addActor(ship.destroyParticle);
                                Gdx.input.vibrate(200);
                                // Shakes the game stage: the three moves sum to zero on both axes
                                // (-30+60-30 and 50-100+50), so it ends where it began after 0.15
                                // s.
                                stage.addAction(Actions.sequence(Actions.moveBy(-30, 50, .05f), Actions.moveBy(60, -100, .05f), Actions.moveBy(-30, 50, .05f)));
                                soundManager.main.pause();
                                soundManager.play("explosion.wav");

                                // destroy may leave the ship alive, and the run ends only when it
                                // does not. Setting GAME_DEAD first also makes gamePause return
                                // early, so it cannot clear the delayed task below.
                                if (!ship.isAlive()) {
                                    setGameStatus(GAME_STATUSES.GAME_DEAD);
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            soundManager.play(soundManager.menu);
                                            // After 1.5 s the best distance is taken from the
                                            // ship's height at that moment; the interstitial
                                            // throttle is checked, and the timestamp is set only
                                            // when an ad is requested.
                                            bestDistance.setBestDistance(ship.getY());
                                            deathDialog.show();
                                            if (shouldShowInterstitial()) {
                                                adController.showOrLoadInterstital();
                                                lastShowInterstitialTimestamp = System.currentTimeMillis();
                                            }
                                        }
                                    }, 1.5f);
                                }
                                // A tutorial-ending obstacle clears the tutorial flag on any
                                // non-transparent hit, whether or not the ship died.
                                if (((Obstacle) f.getBody().getUserData()).getTutorialEnd()) preferences.setTutorial(false);

                            }
                        }
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
    }

    @Override
    public void show() {
        // Each time the screen is shown, it starts a fresh run that waits for the first tap.
        init(false);
    }

    private boolean shouldShowInterstitial() {
        // An interstitial is never shown during the tutorial, and otherwise at most once every
        // INTERSTITIAL_TIME_BETWEEN ms; 0 means none shown yet.
        return !preferences.getTutorial() && (lastShowInterstitialTimestamp <= 0 || (lastShowInterstitialTimestamp + Constants.INTERSTITIAL_TIME_BETWEEN)
                <= System.currentTimeMillis());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Physics is stepped in every status with the frame delta and 6 velocity / 2 position
        // iterations; the contact callbacks above run inside this call, before update.
        world.step(delta, 6, 2);
        update(delta);
        updateCamera();
        stage.draw();

        // Saved after the game stage is drawn but before the HUD; the flag is cleared so that one
        // request saves one screenshot.
        if (shouldSaveScreenshot) {
            getFacebookHelper().saveScreenshot(ship.playerStats.getPoints());
            this.shouldSaveScreenshot = false;
        }

        hudStage.draw();
    }

    /**
     * While paused only the HUD acts, so the game stage's actors freeze but the menu and countdown
     * still animate.
     */
    private void update(float dt) {
        if (GAME_STATUS != GAME_STATUSES.GAME_PAUSE) {
            handleTouches();
            removeObjectsBelowScreen();
            addObjectsToGame();
            stage.act(dt);
            bestDistance.setCurrentDistance(ship.getY());
        }
        hudStage.act(dt);
    }

    /**
     * The most recent held touch wins: right of centre rotates right, left of centre rotates left,
     * and a touch exactly on the centre line changes nothing.
     */
    private void handleTouches() {
        final int touchesSize = touches.size;
        if (touchesSize != 0) {
            final Vector2 lastTouchVector = touches.get(touchesSize - 1);
            if (lastTouchVector.x > Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                ship.setRotateRight(true);
                ship.setRotateLeft(false);
            }
            if (lastTouchVector.x < Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                ship.setRotateLeft(true);
                ship.setRotateRight(false);
            }
        }
    }

    private void updateCamera() {
        if (GAME_STATUS != GAME_STATUSES.GAME_PAUSE) {

            float shipY = ship.getY();
            float cameraY = app.camera.position.y;

            // With a stationary ship, repeated frames settle the camera at shipY + 600: c = 480 +
            // s - 0.2(s - c) gives 0.8c = 480 + 0.8s.
            float diff = shipY - cameraY;

            // Keep the camera ahead of the ship, lagging slightly behind its movement
            app.camera.position.y = 480f + shipY - 0.2f * diff;

            app.camera.update();

        }
        // The HUD camera is updated even when paused.
        app.hudCamera.update();
    }

    private void addObjectsToGame() {
        // This loop ends only once lastObjectYPosition reaches one screen height above the camera,
        // so each added scene has to raise it.
        while (lastObjectYPosition < app.camera.position.y + Constants.VIEWPORT_HEIGHT) {
            // Within this class lastObjectYPosition is only reset in init. Scenes is given this
            // screen in init, and here receives the distance divided by 100, the current spawn
            // height and the tutorial flag.
            scenes.addNewSceneToGame(bestDistance.getCurrentDistance() / 100f, lastObjectYPosition, preferences.getTutorial());
        }
    }

    /**
     * Removes at most one off-screen Bonus, Obstacle or GroupGame per frame. The loop advances i
     * twice per pass, so only even indices up to ceil(size / 2) are looked at; with 7 actors these
     * are indices 0, 2 and 4.
     */
    private void removeObjectsBelowScreen() {
        final float shipY = ship.getY();
        final Array<Actor> actors = stage.getActors();
        final float actorsSize = actors.size;
        final int maxIndexCheck = MathUtils.ceil(actorsSize / 2);
        // An actor is removed once its top edge is more than half a screen below the ship.
        final float minYtoDelete = shipY - Constants.VIEWPORT_HEIGHT / 2;
        for (int i = 0; i < actorsSize; i++)
            if (i <= maxIndexCheck) {
                final Actor actor = actors.get(i);
                if (actor instanceof Bonus || actor instanceof Obstacle || actor instanceof GroupGame) {
                    if (isBelowScreen(minYtoDelete, actor.getY() + actor.getHeight())) {
                        actor.remove();
                        break;
                    }
                }
                i++;
            } else break;
    }

    private boolean isBelowScreen(float minY, float y) {
        return y < minY;
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // The HUD viewport recentres its camera on resize; the game camera keeps following the
        // ship.
        hudStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // A lifecycle pause opens the pause menu unless the game is still waiting to start;
        // gamePause itself skips a dead game.
        if (GAME_STATUS != GAME_STATUSES.GAME_WAITING)
            gamePause();
        soundManager.menu.pause();
        soundManager.main.pause();
    }

    @Override
    public void resume() {
        // After a lifecycle pause, a started game sits in the menu, so the menu track plays; a
        // game that never started gets the main track back.
        if (GAME_STATUS == GAME_STATUSES.GAME_WAITING)
            soundManager.play(soundManager.main);
        else soundManager.play(soundManager.menu);

    }

    @Override
    public void hide() {
        soundManager.menu.pause();
        soundManager.main.pause();
    }

    @Override
    public void dispose() {
        stage.dispose();
        // Disposes the shared asset manager obtained in the constructor as well as this run's
        // objects.
        assets.dispose();
        debugRenderer.dispose();
        world.dispose();
        hudStage.dispose();
        soundManager.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A pending stopAct restart consumes the touch before the status switch.
        if (stopAct) {
            stopAct = false;
            init(true);
            return true;
        }

        // Waiting: the first tap shrinks the prompt over 0.3 s, starts the ship and is consumed.
        // Playing: the press is stored and lastTouch records its half, but false is returned so
        // both stages still see it.
        switch (GAME_STATUS) {
            case GAME_WAITING:
                tapToStart.clearActions();
                tapToStart.addAction(Actions.scaleTo(0, 0, .3f));
                ship.start();
                setGameStatus(GAME_STATUSES.GAME_PLAYING);
                return true;
            case GAME_PLAYING:
                final Vector2 touchPoint = new Vector2(screenX, screenY);
                touches.add(touchPoint);
                if (touchPoint.x < Constants.CURRENT_VIEWPORT_WIDTH / 2f) lastTouch = -1;
                if (touchPoint.x > Constants.CURRENT_VIEWPORT_WIDTH / 2f) lastTouch = 1;
                break;
        }
        return false;
    }

    /**
     * A release ends the held touch on its own half: the newest stored touch on that half is
     * removed and its rotation flag cleared. If none matches, the finger is taken to have slid
     * across the centre: after a left-half press (lastTouch -1) released on the right, the newest
     * left touch is removed and left rotation stops; the mirror case handles the right.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        switch (GAME_STATUS) {
            case GAME_PLAYING:
                int touchIndex = -1;

                for (int i = touches.size - 1; i >= 0; i--) {
                    if (touches.get(i).x < Constants.CURRENT_VIEWPORT_WIDTH / 2f && x < Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                        touchIndex = i;
                        ship.setRotateLeft(false);
                        break;
                    }
                    else if (touches.get(i).x > Constants.CURRENT_VIEWPORT_WIDTH / 2f && x > Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                        touchIndex = i;
                        ship.setRotateRight(false);
                        break;
                    }
                }

                if (touchIndex >= 0)  {
                    touches.removeIndex(touchIndex);
                    break;
                } else touchIndex = -1;

                if (lastTouch == -1 && x > Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                    for (int i = touches.size - 1; i >= 0; i--) {
                        if (touches.get(i).x < Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                            ship.setRotateLeft(false);
                            touchIndex = i;
                            break;
                        }
                    }
                } else if (lastTouch == 1 && x < Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                    for (int i = touches.size - 1; i >= 0; i--) {
                        if (touches.get(i).x > Constants.CURRENT_VIEWPORT_WIDTH / 2f) {
                            ship.setRotateRight(false);
                            touchIndex = i;
                            break;
                        }
                    }
                }

                if (touchIndex != -1) {
                    touches.removeIndex(touchIndex);
                }
                break;
        }
        return false;
    }

    public FacebookHelper getFacebookHelper() {
        return this.facebookHelper;
    }

    /**
     * Dragging is not tracked; a finger that slides across the centre is resolved only on release
     * in touchUp.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
