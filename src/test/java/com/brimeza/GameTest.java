/*
 * Base for tests that run the game without a window. A static block installs the Gdx globals once
 * per JVM, and freshState resets preferences, timers, queued runnables, the transparency flag and
 * the random seed before each test. Helpers drive the game by rendering frames and by feeding
 * touches straight to its input processor, with y flipped. Runnables the game posts wait in a
 * queue that frames drains on the test thread before each render. Tests call launch or start
 * first, because every other helper uses the platform and game fields they set.
 */
package com.brimeza;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.Timer;
import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.junit.Before;

/**
 * Runs the game as the desktop launcher joins it, on libGDX's headless files and audio, a mocked
 * GL that reports shaders compiled and programs linked, and a graphics of the game's 1080x1920
 * size. Runnables posted to the application, the Timer's tasks among them, run on the test thread
 * before each frame.
 */
public abstract class GameTest {

    /**
     * This is the fixed delta the graphics mock reports, so 60 frames advance the game one
     * simulated second, however long they take.
     */
    static final float FRAME = 1 / 60f;
    /**
     * The queue is concurrent because libGDX's Timer runs on its own thread and posts its tasks
     * here while the test thread drains them.
     */
    static final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<>();
    /**
     * This is read on every getType call, so a test can change it before launch. Being static, it
     * must be set back afterwards.
     */
    static Application.ApplicationType appType = Application.ApplicationType.Desktop;
    /**
     * One directory serves the whole JVM. freshState empties it, so each test starts with no saved
     * preferences.
     */
    static File prefsDir;

    static {
        // libGDX's native code must be loaded before classes that need it, such as Pixmap, are
        // used.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        // Keeps the processor the game sets, so touchDown and touchUp below can call it directly.
        Gdx.input = new MockInput() {
            InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        // The 1080x1920 size matches the 1920 used to flip y in touchDown and touchUp.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1080;
            }

            @Override
            public int getHeight() {
                return 1920;
            }

            @Override
            public float getDeltaTime() {
                return FRAME;
            }
        };
        // Stub-only mock: unstubbed GL calls do nothing and int results are 0. Only the stubs
        // below let shaders build.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // Non-zero handles are returned, since libGDX's ShaderProgram treats a 0 shader or program
        // handle as failure.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1 only for GL_COMPILE_STATUS, so each shader compiles. Other queries, such as the
        // info log length, read back 0.
        doAnswer(call -> {
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Writes 1 only for GL_LINK_STATUS, so each program links. Counts of active uniforms and
        // attributes come back 0.
        doAnswer(call -> {
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Both globals point to the one mock, so code reading either one gets the same stubs.
        Gdx.gl = Gdx.gl20 = gl;
        try {
            prefsDir = Files.createTempDirectory("prefs").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Stub-only Application: calls not stubbed below, such as logging, do nothing and return
        // defaults.
        Application app = mock(Application.class, withSettings().stubOnly());
        when(app.getType()).thenAnswer(call -> appType);
        // Each name maps to a file in prefsDir. Every call builds a new HeadlessPreferences that
        // reads the file, so a value written through one instance is seen by another only after
        // flush.
        when(app.getPreferences(anyString())).thenAnswer(call ->
                new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, call.getArgument(0)).getPath())));
        // Posted work is queued instead of run, so it runs on the test thread when frames drains
        // the queue.
        doAnswer(call -> runnables.add(call.getArgument(0))).when(app).postRunnable(any(Runnable.class));
        Gdx.app = app;
    }

    DesktopPlatform platform;
    CaltaLor3 game;

    @Before
    public void freshState() {
        // Deleting the files clears all saved preferences, because each getPreferences call
        // rereads its file.
        for (File file : prefsDir.listFiles()) file.delete();
        // Drops Timer tasks left by the previous test, so they cannot fire into the new game.
        Timer.instance().clear();
        runnables.clear();
        // This static flag outlives a test, so a test that ends during a transparency bonus would
        // otherwise pass it to the next test.
        Constants.SHIP_IS_TRANSPARENT = false;
        // Seeds MathUtils.random, so game code that draws from it gets the same sequence in each
        // test.
        MathUtils.random.setSeed(7);
    }

    static Preferences prefs() {
        // Tests write tutorial, bestDistance and show_ads into this file before launching.
        return Gdx.app.getPreferences("comrocketglowpreferences");
    }

    /**
     * Joins the game as DesktopLauncher does and creates it; the start screen is showing.
     */
    void launch(boolean tutorial) {
        // Flushed to the file before the game is built, so the game reads the flag from it.
        prefs().putBoolean("tutorial", tutorial).flush();
        // A spy, so tests can verify platform calls while the real DesktopPlatform methods still
        // run.
        platform = spy(new DesktopPlatform());
        game = new CaltaLor3(platform, platform);
        // Follows DesktopLauncher's order: app is set before signIn is called.
        platform.app = game;
        platform.signIn();
        // create runs the game's set-up. No frame has rendered yet.
        game.create();
    }

    /**
     * Launches and renders until the start screen has loaded everything and handed over to the
     * game screen.
     */
    GameScreen start(boolean tutorial) {
        launch(tutorial);
        return toGame();
    }

    GameScreen toGame() {
        // Renders directly, without draining runnables. The 10000-frame cap ends a load that never
        // finishes, and the cast then throws instead of the test hanging.
        for (int i = 0; i < 10000 && !(game.getScreen() instanceof GameScreen); i++) game.render();
        return (GameScreen) game.getScreen();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            Runnable runnable;
            while ((runnable = runnables.poll()) != null) runnable.run();
            game.render();
        }
    }

    /**
     * Renders frames in step with the clock, so that Timer tasks come due.
     */
    void waitFor(float seconds) throws InterruptedException {
        // The deadline is wall-clock time because Timer schedules against real time. A 1.6 second
        // wait with 16 ms sleeps gives at most about 100 frames.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frames(1);
            Thread.sleep(16);
        }
        // One more frame runs tasks that came due during the last sleep.
        frames(1);
    }

    void touchDown(float x, float y) {
        // Test y counts up from the bottom and screen y down from the top, so a tap at y 1855
        // reaches the processor as row 65.
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (1920 - y), 0, 0);
    }

    void touchUp(float x, float y) {
        Gdx.input.getInputProcessor().touchUp((int) x, (int) (1920 - y), 0, 0);
    }

    void tap(float x, float y) {
        touchDown(x, y);
        touchUp(x, y);
    }

    void click(Actor actor) {
        // The actor's centre in stage coordinates, which tap passes on as screen coordinates after
        // flipping y.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /**
     * Every actor on the stage, at any depth.
     */
    static Array<Actor> actors(Stage stage) {
        Array<Actor> all = new Array<>();
        collect(stage.getRoot(), all);
        return all;
    }

    /**
     * Depth-first: each group is listed before its children, then the search goes into them.
     */
    private static void collect(Group group, Array<Actor> all) {
        for (Actor actor : group.getChildren()) {
            all.add(actor);
            if (actor instanceof Group) collect((Group) actor, all);
        }
    }

    /**
     * Compares the whole label text, so a label showing "10" does not match "1".
     */
    static boolean showsText(Stage stage, String text) {
        for (Actor actor : actors(stage))
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
        return false;
    }

    /**
     * Moves the ship onto the obstacle's body and renders until the contact has destroyed it.
     */
    void flyInto(GameScreen screen, Obstacle obstacle) {
        // Puts the ship's centre on the body's position, read in the same units as the ship's
        // actor coordinates.
        Vector2 centre = obstacle.getBody().getPosition();
        screen.ship.setPosition(centre.x - screen.ship.getWidth() / 2, centre.y - screen.ship.getHeight() / 2);
        // Runs at most five frames and stops as soon as the ship dies. A ship that survives, as
        // under a transparency bonus, costs the full five.
        for (int i = 0; i < 5 && screen.ship.isAlive(); i++) frames(1);
    }

    /**
     * A run from the tap to the crash into the lowest obstacle on the stage.
     */
    void crash(GameScreen screen) {
        // Taps only while the game is waiting, so a run already going is not touched.
        if (screen.GAME_STATUS == GameScreen.GAME_STATUSES.GAME_WAITING) tap(540, 960);
        frames(10);
        Obstacle lowest = null;
        // Picks the obstacle whose body is lowest, searching nested groups too. Obstacles with no
        // body are skipped.
        for (Actor actor : actors(screen.ship.getStage()))
            if (actor instanceof Obstacle && ((Obstacle) actor).getBody() != null
                    && (lowest == null || ((Obstacle) actor).getBody().getPosition().y < lowest.getBody().getPosition().y))
                lowest = (Obstacle) actor;
        flyInto(screen, lowest);
        // The test fails if five frames on the obstacle did not destroy the ship.
        assertTrue(!screen.ship.isAlive());
    }

    /**
     * A bonus laid over the ship, as SceneGenerator lays them out, which the next frames pick up.
     */
    static <T extends Bonus> T overShip(GameScreen screen, T bonus) {
        // loadTexture runs before the centring, which reads the bonus's width and height.
        bonus.loadTexture();
        bonus.setPosition(screen.ship.getMiddleX() - bonus.getWidth() / 2, screen.ship.getMiddleY() - bonus.getHeight() / 2);
        bonus.createBody();
        screen.ship.getStage().addActor(bonus);
        return bonus;
    }
}
