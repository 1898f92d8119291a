/*
 * Runs one play session of a libGDX game in which a ship climbs through a zero-gravity Box2D world
 * while touches on the left or right half of the screen steer it. init builds a fresh world stage,
 * HUD stage, physics world and game objects; show calls it once, and each replay calls it again.
 * Each frame, render steps physics, then update handles touches, removes and spawns scenery and
 * acts the stages, and then the camera follows the ship before both stages draw. GAME_STATUS, with
 * PREV_GAME_STATUS as the status to return to, decides which of these steps run and how touches
 * are treated.
 */
package com.caltalor;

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
import com.brimeza.AdController;

/**
 * The screen is also an InputProcessor, and it is placed first in the input chain that
 * addInputListeners builds.
 */
public class GameScreen implements Screen,InputProcessor {

    private static final String TAG = GameScreen.class.getSimpleName();
    public CaltaLor3 app;
    private AssetsManager assets;
    /**
     * stage draws the world through app.viewport, whose camera follows the ship; hudStage uses
     * app.hudViewport and stays put on screen.
     */
    private Stage stage; Stage hudStage;
    private Image tapToStart;
    UserPreferences preferences;
    public AdController adController;
    private FacebookHelper facebookHelper;
    public PlayServices playServices;

    SoundManager soundManager;
    private Box2DDebugRenderer debugRenderer;
    World world;
    Ship ship;
    private Background background;
    private Array<ImageGame> objects;
    private Counter counter;
    public BestDistance bestDistance;
    Scenes scenes;
    /**
     * Touches held during play, in screen coordinates, with the newest last; handleTouches steers
     * by the last entry.
     */
    private Array<Vector2> touches;
    Menu menu;
    public ParticleEffects particleEffects;
    private Image pauseButton;
    DeathDialog deathDialog;

    /**
     * Current status. PREV_GAME_STATUS holds the status to go back to when a pause ends.
     */
    GAME_STATUSES GAME_STATUS = GAME_STATUSES.GAME_WAITING;
    GAME_STATUSES PREV_GAME_STATUS = GAME_STATUSES.GAME_WAITING;
    /**
     * Side of the most recent press during play: -1 for left, 1 for right, 0 after a reset.
     * touchUp uses it when a finger is released on the other side from where it went down.
     */
    private float lastTouch = 0;
    /**
     * When true, the next touchDown starts a new run instead of being handled as a normal touch.
     */
    private boolean stopAct = false;
    /**
     * Read once per frame between the world draw and the HUD draw, then cleared, so one request
     * gives one save.
     */
    public boolean shouldSaveScreenshot = false;
    /**
     * Height up to which scenes have been placed. addObjectsToGame loops until this value passes
     * its limit, so whatever adds a scene must raise it.
     */
    float lastObjectYPosition = 0;

    /**
     * Only stores collaborators. The stages and the world are made in init, which show calls, so
     * render and resize need show to have run first.
     */
    public GameScreen(CaltaLor3 app, AdController adController,
                      FacebookHelper facebookHelper, PlayServices playServices){
        this.app = app;
        this.adController = adController;
        this.facebookHelper = facebookHelper;
        this.playServices = playServices;
        assets = AssetsManager.getManager();
        preferences = app.getPreferences();
    }


    /**
     * With playAgain true the ship starts at once in GAME_PLAYING. With false a pulsing
     * tap-to-start image waits for the first touch. The background is added to the stage first so
     * it draws beneath everything; bestDistance and the particle effects are added after the ship
     * so they draw above it.
     */
    private void init(boolean playAgain) {
        // A new run frees the last run's stages, world and debug renderer before replacing them.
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

        if(preferences.getTutorial())ship.setShipSpeed(Constants.SHIP_TUTORIAL_SPEED);
        stage.addActor(background);
        // Coming from a dead run, this records GAME_DEAD as the previous status. For a replay the
        // next call then leaves PREV_GAME_STATUS as GAME_WAITING.
        setGameStatus(GAME_STATUSES.GAME_WAITING);

        if (playAgain) {
            ship.start();
            setGameStatus(GAME_STATUSES.GAME_PLAYING);
            bestDistance.setHitNewRecord(false);
        } else 
		{ initTapToStart();}

        addInputListeners();
        addContactListener();
        loadPauseButton();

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
     * Only a change of status touches the fields. The outer status becomes the previous one and
     * the new value becomes current. Example: PLAYING to PAUSE leaves PREV=PLAYING, and a second
     * pause call changes nothing, so the status to return to survives repeated pauses.
     */
    private void setGameStatus(GAME_STATUSES gameStatus){
        if(GAME_STATUS != gameStatus){
            if(PREV_GAME_STATUS != GAME_STATUS){
                PREV_GAME_STATUS = GAME_STATUS;
            }
            GAME_STATUS = gameStatus;
        }
    }

    /**
     * Swaps the two statuses. After a pause from play this gives GAME_PLAYING as current and
     * GAME_PAUSE as previous.
     */
    private void setGameAsPrevStatus(){
        GAME_STATUSES tmp = PREV_GAME_STATUS;
        PREV_GAME_STATUS = GAME_STATUS;
        GAME_STATUS = tmp;
    }

    private void initTapToStart() {
        tapToStart = new Image(AssetsManager.getManager().getSpriteFromAtlas("tapToStart"));

        // Centres the image on the viewport.
        tapToStart.setPosition(Constants.VIEWPORT_WIDTH / 2 - tapToStart.getWidth()/2, Constants.VIEWPORT_HEIGHT / 2 - tapToStart.getHeight()/2);
        // Puts the scale origin at the centre, so the 1.0 to 1.1 pulse grows around the middle
        // rather than from a corner.
        tapToStart.setOrigin(tapToStart.getWidth()/2, tapToStart.getHeight()/2);
        tapToStart.addAction(Actions.repeat(RepeatAction.FOREVER, // This action will repeat forever
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, .8f),
                        Actions.scaleTo(1f, 1f, .8f))));

        stage.addActor(tapToStart);
    }

    public void loadPauseButton() {
        pauseButton = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("menu_btn"));
        // Places the button's vertical centre 65 units below the top.
        pauseButton.setPosition(0, Constants.VIEWPORT_HEIGHT-65-pauseButton.getHeight()/2);

        // The screen itself sees every touch first and returns false during play. A tap on this
        // button is therefore also recorded as a steering touch, and gameResume later discards
        // that list.
        pauseButton.addListener(new ClickListener() {
            // Pauses and consumes the touch only during play. Returning false in any other status
            // lets the touch pass on. In scene2d it also means this listener gets no matching
            // touchUp.
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				boolean shouldStopPropagation = false;
				if(GAME_STATUS == GAME_STATUSES.GAME_PLAYING){
					soundManager.main.pause();
					soundManager.play(soundManager.menu);
					gamePause();
					shouldStopPropagation = true;
				}
                return shouldStopPropagation;
			}

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("pause", "up");
            }

        });
        hudStage.addActor(pauseButton);
    }

	/**
	 * Both tracks are stopped before init, because init replaces soundManager with a new instance
	 * and the old tracks could no longer be reached through this field.
	 */
	public void reset(){
	    soundManager.menu.stop();
        soundManager.main.stop();
	    init(true);
    }

	/**
	 * Only works from GAME_PAUSE. The status stays GAME_PAUSE during the countdown, so the game
	 * stays frozen until the counter finishes.
	 */
	public void gameResume() {
		if(GAME_STATUS == GAME_STATUSES.GAME_PAUSE){
			counter.reset();
			counter.start();
			// With delay 0, interval 1 and repeat count 4, the task runs at 0, 1, 2, 3 and 4
			// seconds unless it is cleared first.
			Timer.schedule(new Timer.Task(){
				@Override
				public void run() {
					counter.tick();
					// Steering flags and held touches are cleared so a finger that was down at
					// pause time doesn't keep turning the ship. Then the status before the pause
					// comes back.
					if(counter.isDone()){
						ship.setRotateLeft(false);
						ship.setRotateRight(false);
						lastTouch = 0;
						touches = new Array<Vector2>();
						setGameAsPrevStatus();
						soundManager.menu.stop();
                        soundManager.play(soundManager.main);
						ship.playerStats.combo.setPaused(false);
						// Clearing the shared Timer cancels this task and any other task on the
						// default instance.
						Timer.instance().clear();
					}
				}
			}	,0 ,1 ,4);
		}
	}

    /**
     * Has no effect once the ship is dead, so the pause menu can't cover the death sequence. A
     * pause during the resume countdown clears that countdown and shows the menu again, while the
     * status stays GAME_PAUSE.
     */
    public void gamePause(){
            if (GAME_STATUS != GAME_STATUSES.GAME_DEAD) {
                setGameStatus(GAME_STATUSES.GAME_PAUSE);
                ship.playerStats.combo.setPaused(true);
                Timer.instance().clear();
				 counter.reset();
                menu.show();
        }
    }

    /**
     * Runs on every init because the stages are replaced then. In a multiplexer a processor that
     * returns true stops the touch, so this screen's touchDown decides whether the stages see it.
     */
    private void addInputListeners(){
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(hudStage);

        // Keeps the back key from closing the app. keyDown returns false, so the key goes on to
        // the stages.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    private void addContactListener(){
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                if (ship.getReadyToDisplay()) {
                    Fixture a = contact.getFixtureA();
                    Fixture b = contact.getFixtureB();

                    // equals is called on the user data of both bodies, so every body in this
                    // world needs non-null user data.
                    if (a.getBody().getUserData().equals("Ship") || b.getBody().getUserData().equals("Ship")) {
                        Fixture other = a.getBody().getUserData().equals("Ship") ? b : a;

                        if (other.getBody().getUserData() instanceof Bonus) {
                            Bonus bonus = (Bonus) other.getBody().getUserData();
                            // A bonus is added to the ship at most once. The effect and the
                            // removal call still run on each contact with it.
                            if (!bonus.isBonusAdded()) {
                                ship.addBonus(bonus);
                            }
                            particleEffects.addBonusEffect(bonus);
                            bonus.notWholeRemove();
                        } else if (other.getBody().getUserData() instanceof Obstacle) {

                            if(!ship.getIsTransparent()) {//not invincible
								ship.destroy();
								stage.addActor(ship.destroyParticle);
								Gdx.input.vibrate(200);
								// Shakes the whole stage: offsets of -30,50 then 60,-100 then
								// -30,50 add up to zero, so it ends where it started after 0.15 s.
								stage.addAction(Actions.sequence(
								Actions.moveBy(-30, 50, 0.05f),
								Actions.moveBy(60, -100, 0.05f),
								Actions.moveBy(-30, 50, 0.05f)));

                                if (((Obstacle) other.getBody().getUserData()).getTutorialEnd()) {
									preferences.setTutorial(false);
                                }

								soundManager.main.pause();
								soundManager.play("explosion.wav");
								// destroy can leave the ship alive. Only when isAlive is false
								// does the run end, and the dialog appears 1.5 s later. gamePause
								// skips GAME_DEAD and so never clears this task.
								if (!ship.isAlive()) {
									setGameStatus(GAME_STATUSES.GAME_DEAD);
                                    Timer.schedule(new Timer.Task(){
                                        @Override
                                        public void run() {
                                            soundManager.play(soundManager.menu);
                                            bestDistance.setBestDistance(ship.getY());
                                            deathDialog.show();
                                            adController.showOrLoadInterstital();
                                        }
                                    }, 1.5f);
                                }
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

    /**
     * Screen entry starts a run that waits for a tap.
     */
    @Override
    public void show() {
        init(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Physics steps with 6 velocity and 2 position iterations in every status, including
        // pause. Only the work in update is frozen.
        world.step(delta, 6, 2);

		update(delta);
        updateCamera();
        stage.draw();

        if (this.shouldSaveScreenshot) {
			getFacebookHelper().saveScreenshot(ship.playerStats.getPoints());
			this.shouldSaveScreenshot = false;
		}

		hudStage.draw();
    }

    private void update(float dt){
            // While paused, touches, scenery and world actors are frozen. The HUD still acts, so
            // the menu and countdown animate.
            if(GAME_STATUS != GAME_STATUSES.GAME_PAUSE){
                handleTouches();
                removeObjectsBelowScreen();
                addObjectsToGame();

                stage.act(dt);
                bestDistance.setCurrentDistance(ship.getY());
            }
            hudStage.act(dt);
    }

    private  void handleTouches() {
        int size = touches.size;
        if(size != 0){
            // The most recent held touch sets the rotation. A touch exactly at mid-width changes
            // nothing.
            Vector2 lastTouchVector = touches.get(size-1);

            if (lastTouchVector.x > Constants.CURRENT_VIEWPORT_WIDTH / 2) {
                ship.setRotateRight(true);
                ship.setRotateLeft(false);
            }
            if (lastTouchVector.x < Constants.CURRENT_VIEWPORT_WIDTH / 2) {
                ship.setRotateLeft(true);
                ship.setRotateRight(false);
            }
        }
    }

    /**
     * The new height is 480 + 0.8·shipY + 0.2·cameraY, which settles 600 units above the ship.
     * Example: ship 1000 and camera 1400 give 480 + 1000 - 0.2·(-400) = 1560.
     */
    private void updateCamera(){
        if(GAME_STATUS != GAME_STATUSES.GAME_PAUSE){
            float shipY = ship.getY();
            float cameraY = app.camera.position.y;
            float diff = shipY - cameraY;
            app.camera.position.y = 480 + shipY  - 0.2f * diff;
            app.camera.update();
        }
        app.hudCamera.update();
    }

    private void addObjectsToGame() {
		// The camera position is the view centre, so scenes keep being added until they reach half
		// a screen above the top edge. Difficulty grows with distance: 2500 gives 25.
		while(lastObjectYPosition < app.camera.position.y + Constants.CURRENT_VIEWPORT_HEIGHT){
			scenes.addNewSceneToGame(bestDistance.getCurrentDistance()/100f, lastObjectYPosition, preferences.getTutorial());
        }
    }

    private void removeObjectsBelowScreen() {
		float shipY = ship.getY();
		int size = stage.getActors().size;
		Array<Actor> actors = stage.getActors();

		// With the step of two, size 10 gives maxIndexCheck 5, so only indices 0, 2 and 4 are
		// checked. Actors whose top edge is more than half a screen below the ship are removed.
		int maxIndexCheck = MathUtils.ceil(size/2f);
		float borderIfRemove = shipY - Constants.VIEWPORT_HEIGHT / 2;

		// checks every second actor in the first half of the stage, removing at most one per frame
		for(int i = 0; i < size && i <= maxIndexCheck; i++){
			Actor actor = actors.get(i);
			if((actor instanceof Bonus ||
                    actor instanceof Obstacle || actor instanceof GroupGame)
                    && isBelowScreen(borderIfRemove, (actor.getY() + actor.getHeight()))){
				// Removing shifts later actors down one index, and size was read before the loop,
				// so the loop stops here.
				actor.remove();
                break;
			}
            i++;
		}
	}

	/**
	 * Strictly below: a top edge lying exactly on the border is kept.
	 */
	private boolean isBelowScreen(float border, float y){
		if(y < border){
			return true;
		}
		return false;
	}

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Only the HUD camera is recentred. The world camera is placed by updateCamera each frame.
        hudStage.getViewport().update(width, height, true);
    }

    /**
     * On app pause a run in progress is paused, and a dead run is left as it is. Both music tracks
     * stop until resume.
     */
    @Override
    public void pause() {
        if (GAME_STATUS != GAME_STATUSES.GAME_WAITING) {
            gamePause();
        }

        soundManager.menu.pause();
        soundManager.main.pause();
    }

    /**
     * Main music returns only while waiting for the first tap. In any other status a menu or
     * dialog is showing, so menu music plays.
     */
    @Override
    public void resume() {
        if (GAME_STATUS == GAME_STATUSES.GAME_WAITING) {
            soundManager.play(soundManager.main);
        } else {
            soundManager.play(soundManager.menu);
        }
    }

    @Override
    public void hide() {
        soundManager.menu.pause();
        soundManager.main.pause();
    }

    /**
     * Also disposes the shared AssetsManager, so anything else using it loses its assets.
     */
    @Override
    public void dispose() {
        stage.dispose();
        assets.dispose();
        debugRenderer.dispose();
        world.dispose();
        hudStage.dispose();
        soundManager.dispose();
    }

    /**
     * Returning false passes keys on to the stages.
     */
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

    /**
     * Returns true only for the start tap, so the stages don't get the tap that starts a run. In
     * other statuses touches pass on to the stages, which hold the menu, the dialog and the pause
     * button.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean propagationstop = true;
        if (stopAct) {
            stopAct = false;
            init(true);
        } else {
            switch (GAME_STATUS) {
                case GAME_WAITING:
                    tapToStart.clearActions();
                    // Shrinks the prompt to nothing over 0.3 s. The image stays on the stage.
                    tapToStart.addAction(Actions.scaleTo(0, 0, 0.3f));
                    ship.start();
                    setGameStatus(GAME_STATUSES.GAME_PLAYING);
                    return propagationstop;
                case GAME_PLAYING:
                    // A touch exactly at mid-width is stored but leaves lastTouch unchanged.
                    Vector2 touch = new Vector2(screenX, screenY);
                    touches.add(touch);
                    if(touch.x < Constants.CURRENT_VIEWPORT_WIDTH / 2){
                        lastTouch = -1;
                    }
                    if(touch.x > Constants.CURRENT_VIEWPORT_WIDTH / 2){
                        lastTouch = 1;
                    }
                    break;
            }

            propagationstop = false;
        }
        return propagationstop;
    }

    /**
     * The pointer is ignored and a release is matched only by screen side. A release outside play
     * removes nothing, and gameResume clears the list. It returns false so the stages also see the
     * release.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        switch (GAME_STATUS) {
            case GAME_PLAYING:
                int toRemove = -1;
				// First pass: the newest held touch on the same side as the release is dropped,
				// and that side stops rotating.
				for(int i = touches.size-1; i >= 0; i--){
					if(touches.get(i).x < Constants.CURRENT_VIEWPORT_WIDTH / 2
					 &&  x < Constants.CURRENT_VIEWPORT_WIDTH / 2) {
						toRemove = i;
						ship.setRotateLeft(false);
						break;
					}
				 	else if(touches.get(i).x > Constants.CURRENT_VIEWPORT_WIDTH / 2
					 && x > Constants.CURRENT_VIEWPORT_WIDTH / 2){
						toRemove = i;
						ship.setRotateRight(false);
						break;
					}
				}

                if(toRemove >= 0) {
                    touches.removeIndex(toRemove);
                    break;
                }

				toRemove = -1;

                // Second pass, for a finger that crossed sides before release. Example, mid 240:
                // press at x=100 sets lastTouch -1 and release at 300 matches nothing in the first
                // pass. This branch then drops the newest left touch and stops the left turn.
                if(lastTouch == -1 && x > Constants.CURRENT_VIEWPORT_WIDTH / 2){
					for(int i = touches.size-1; i >= 0; i--){
						if(touches.get(i).x < Constants.CURRENT_VIEWPORT_WIDTH / 2) {
							ship.setRotateLeft(false);
							toRemove = i;
							break;
						}
					}
                }else if(lastTouch == 1 && x < Constants.CURRENT_VIEWPORT_WIDTH / 2){
					for(int i = touches.size-1; i >= 0; i--){
						if(touches.get(i).x > Constants.CURRENT_VIEWPORT_WIDTH / 2) {
							ship.setRotateRight(false);
							toRemove = i;
							break;
						}
					}
                }

                if(toRemove != -1){
                    touches.removeIndex(toRemove);
                }

                break;
        }
     return false;
    }

    public FacebookHelper getFacebookHelper() {
        return facebookHelper;
    }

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

    /**
     * update and updateCamera freeze on GAME_PAUSE. touchDown acts on GAME_WAITING and
     * GAME_PLAYING, and touchUp acts only on GAME_PLAYING.
     */
    enum GAME_STATUSES {
        GAME_PAUSE,
        GAME_PLAYING,
        GAME_MENU,
        GAME_DEAD,
        GAME_WAITING,
        GAME_BEGINING
    }
}
