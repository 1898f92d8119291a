/*
 * Exercises the com.caltalor game classes on the headless setup inherited from GameTest. It has
 * its own start, frames and tap, which drive a CaltaLor3 instance instead of the com.brimeza game.
 * frames and tap go through the app field that start sets, so start has to run before either of
 * them. The two cases that build actors on their own do not call it.
 */
package com.caltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.brimeza.AdController;
import com.brimeza.GameTest;
import org.junit.Test;

/**
 * The second copy of the game, on the same headless setup as com.brimeza's tests.
 */
public class CaltalorTest extends GameTest {

    /**
     * Set by start and used by frames and tap, so it holds the game of the current case only.
     */
    CaltaLor3 app;

    /**
     * Joins the game with stand-in platform services and renders until the game screen waits for a
     * tap, past the tutorial. Scene labels take their font from com.brimeza's assets.
     */
    GameScreen start() {
        // Fonts are loaded and finished before create because scene labels read them from the
        // com.brimeza asset manager.
        com.brimeza.AssetsManager.getManager().loadFonts();
        com.brimeza.AssetsManager.getManager().finishLoading();
        // The tutorial flag is cleared before create so that the game goes straight to the game
        // screen.
        Gdx.app.getPreferences("comrocketglowpreferences").putBoolean("tutorial", false).flush();
        // The ad controller mock also implements PlayServices, so one object can serve both roles
        // the constructor expects.
        app = new CaltaLor3(mock(AdController.class, withSettings().extraInterfaces(PlayServices.class)), mock(FacebookHelper.class));
        app.initializeUserPreferences();
        app.create();
        // Rendering stops as soon as the game screen is showing. The 10000-frame cap keeps a
        // screen that never arrives from looping forever, in which case the cast below fails.
        for (int i = 0; i < 10000 && !(app.getScreen() instanceof GameScreen); i++) app.render();
        return (GameScreen) app.getScreen();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) app.render();
    }

    void tap(Actor actor) {
        // The actor's centre is taken in stage coordinates. Input y runs the other way, so it is
        // subtracted from 1920. For example, a stage y of 400 is pressed at 1520.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Gdx.input.getInputProcessor().touchDown((int) centre.x, (int) (1920 - centre.y), 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) centre.x, (int) (1920 - centre.y), 0, 0);
    }

    /**
     * Moving 100 and then back 100 ends at 0 after two seconds, which shows the second action runs
     * after the first, not together with it.
     */
    @Test
    public void aRepeatRunsEveryListedActionInTurn() {
        String repeat = "{\"repeat\":{\"gdx-actions\":[{\"moveX\":100,\"duration\":1},{\"moveX\":-100,\"duration\":1}]}}";
        Obstacle obstacle = new Obstacle();
        obstacle.addActionsObject(new JsonReader().parse(repeat));
        obstacle.createActionsFromObject();
        GroupGame group = new GroupGame();
        group.addActionsObject(new JsonReader().parse(repeat));
        group.createActionsFromObject();
        for (Actor actor : new Actor[] {obstacle, group}) {
            actor.act(1f);
            assertEquals(100f, actor.getX(), 0.01f);
            actor.act(1f);
            assertEquals(0f, actor.getX(), 0.01f);
        }
    }

    /**
     * A fresh world starts with no bodies, so the three obstacles give exactly 3. The nested group
     * is attached after its obstacle, and creating bodies from the outer group still reaches it.
     */
    @Test
    public void removingAGroupFreesTheBodiesOfAllItsChildrenAndNestedGroups() {
        World world = new World(new Vector2(), true);
        GroupGame group = new GroupGame(), nested = new GroupGame();
        for (GroupGame parent : new GroupGame[] {group, group, nested}) {
            Obstacle obstacle = new Obstacle(world);
            obstacle.setSize(200, 200);
            parent.addActor(obstacle);
        }
        group.addActor(nested);
        group.createBody();
        assertEquals(3, world.getBodyCount());
        group.remove();
        assertEquals(0, world.getBodyCount());
        world.dispose();
    }

    @Test
    public void comboPointsTalliedFrameByFrameShowInTheScore() {
        GameScreen screen = start();
        // Combo points feed the score one per frame, so 3 pending points give 2 after two frames.
        // The HUD label inside a Container must then read "2".
        screen.ship.playerStats.setPointsToAddFromCombo(3);
        frames(2);
        assertEquals(2, screen.ship.playerStats.getPoints());
        boolean shown = false;
        for (Actor actor : screen.hudStage.getActors())
            shown |= actor instanceof Container && ((Container<?>) actor).getActor() instanceof Label
                    && ((Label) ((Container<?>) actor).getActor()).getText().toString().equals("2");
        assertTrue(shown);
    }

    @Test
    public void aGeneratorBuildsEachNextSceneAfresh() {
        GameScreen screen = start();
        Array<Scene> templates = new Array<>();
        for (String name : new String[] {"speed_1", "speed_2", "transparent_1"})
            templates.add(AssetsManager.getManager().get("scenes/" + name + ".json", Scene.class));
        // The second scene must have content of its own. None of its objects or groups may be the
        // same instance as the first scene's.
        SceneGenerator generator = new SceneGenerator(screen.world, templates, 0, false);
        Scene first = generator.generateScene(), second = generator.generateScene();
        assertTrue(second.getGameObjects().size > 0 || second.getGameGroups().size > 0);
        for (ImageGame object : first.getGameObjects()) assertFalse(second.getGameObjects().contains(object, true));
        for (GroupGame group : first.getGameGroups()) assertFalse(second.getGameGroups().contains(group, true));
    }

    @Test
    public void aShipDestroyedWithATimedBonusStartsItsNextRunWithNeitherTheBonusNorItsOldBody() {
        GameScreen screen = start();
        Ship ship = screen.ship;
        // The touch starts the run, so the ship has a body before the bonus is given.
        screen.touchDown(540, 960, 0, 0);
        frames(5);
        Bonus slow = new BonusSlow(screen.world);
        ship.getStage().addActor(slow);
        ship.addBonus(slow);
        ship.destroy();
        assertNull(ship.getCurrentBonus());

        // init must free the old body as it makes the new one, leaving the world's body count
        // where it was.
        int bodies = screen.world.getBodyCount();
        ship.init();
        assertEquals(bodies, screen.world.getBodyCount());
    }

    @Test
    public void theMenuMusicStaysPausedWhileTheSoundIsOff() {
        GameScreen screen = start();
        Music music = mock(Music.class);
        SoundManager sounds = screen.soundManager;
        sounds.menu = new MusicGame(music);
        // The music is played once before pausing. unpauseAll while the sound is off must not
        // start it again, so play is seen exactly once.
        sounds.play(sounds.menu);
        sounds.pauseAll();
        screen.preferences.setSound(false);
        sounds.unpauseAll();
        verify(music, times(1)).play();
    }

    @Test
    public void playingAgainAfterADeathFreesTheLastRunsStagesAndTheNewRunPlaysOn() {
        GameScreen screen = start();
        screen.touchDown(540, 960, 0, 0);
        frames(10);
        // The ship is moved onto the body centre of each obstacle in turn until a hit kills it.
        for (Actor actor : screen.ship.getStage().getActors())
            if (actor instanceof Obstacle && screen.ship.isAlive()) {
                Vector2 centre = ((Obstacle) actor).getBody().getPosition();
                screen.ship.setPosition(centre.x - screen.ship.getWidth() / 2, centre.y - screen.ship.getHeight() / 2);
                frames(3);
            }
        assertEquals(GameScreen.GAME_STATUSES.GAME_DEAD, screen.GAME_STATUS);
        // What the death timer runs 1.5 s later.
        screen.deathDialog.show();
        frames(30);

        // Both stages are captured before the tap. Replaying must empty them, and the ship must
        // still be alive and above 300 after 60 frames.
        Stage stage = screen.ship.getStage(), hudStage = screen.hudStage;
        tap(screen.deathDialog.playAgainButton);
        assertEquals(GameScreen.GAME_STATUSES.GAME_PLAYING, screen.GAME_STATUS);
        assertEquals(0, stage.getActors().size);
        assertEquals(0, hudStage.getActors().size);
        frames(60);
        assertTrue(screen.ship.isAlive() && screen.ship.getY() > 300);
    }
}
