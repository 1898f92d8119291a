/*
 * Checks game rules through their visible results: scene level bounds, reading scene JSON, bonus
 * trails, scene picking, repeating actions, body cleanup, ship steering and bounces, distance
 * records, combos, the death dialog, pausing and stored preferences. Most cases call the inherited
 * start(true) to get a running GameScreen and then drive it either by calling act on single actors
 * or through the inherited frames, tap, touchDown, touchUp and waitFor helpers. Preferences
 * persist across UserPreferences instances and across starts. Two cases rely on that by writing a
 * value and reading it back through a fresh object or a second start.
 */
package com.brimeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.io.File;
import org.junit.Test;

/**
 * The rules that the jobs rest on, related cases grouped.
 */
public class RulesTest extends GameTest {

    /**
     * A zero minimum or maximum level puts no limit on that side, and both limits include their
     * own value. So a minimum of 3 rejects 2.9 but accepts 3, and a maximum of 5 accepts 5 but
     * rejects 5.1.
     */
    @Test
    public void sceneLevelBoundsAreInclusiveAndZeroMeansNoBound() {
        assertTrue(new SceneParameters(false, 0, 0, 0, 0, false).canBeDisplayed(1000));
        SceneParameters from3 = new SceneParameters(false, 0, 0, 3, 0, false);
        assertFalse(from3.canBeDisplayed(2.9f));
        assertTrue(from3.canBeDisplayed(3));
        assertTrue(from3.canBeDisplayed(1000));
        SceneParameters upTo5 = new SceneParameters(false, 0, 0, 0, 5, false);
        assertTrue(upTo5.canBeDisplayed(0));
        assertTrue(upTo5.canBeDisplayed(5));
        assertFalse(upTo5.canBeDisplayed(5.1f));
    }

    /**
     * Writes a small scene to a real file and loads it directly rather than through the asset
     * manager, so the loader's parsing can be checked in isolation.
     */
    @Test
    public void sceneLoaderShiftsOriginsTurnsRadiansIntoDegreesAndSkipsUnknownTypes() {
        start(true);
        FileHandle file = new FileHandle(new File(prefsDir, "scene.json"));
        // can_flip is given as the string "true", not a JSON boolean, and the assertions below
        // expect it to read as false. The cloud element is of a type the scene keeps nowhere, so
        // it adds nothing.
        file.writeString("{\"scene\":{\"can_flip\":\"true\",\"min_lvl\":2,\"distance_after\":150},\"elements\":["
                + "{\"type\":\"obstacle\",\"imageName\":\"block_2_10\",\"x\":300,\"y\":500,\"width\":316,\"height\":200,"
                + "\"originX\":0.5,\"originY\":0.5,\"rotation\":1.5708,\"tutorial_end\":true},"
                + "{\"type\":\"bonus_points\",\"x\":100,\"y\":50},"
                + "{\"type\":\"in_hole\",\"x\":540,\"y\":0},{\"type\":\"out_hole\",\"x\":200,\"y\":900},"
                + "{\"type\":\"cloud\",\"x\":0,\"y\":0},{\"type\":\"wrapper\",\"x\":0,\"y\":1000,\"children\":[{\"type\":\"obstacle\","
                + "\"imageName\":\"block_2_10\",\"x\":0,\"y\":0,\"width\":316,\"height\":200,\"originX\":0,\"originY\":0}]}]}", false);
        SceneLoader loader = new SceneLoader(new InternalFileHandleResolver());
        loader.createSceneFromFile("scene.json", file);
        Scene scene = loader.getLoadedScene();

        // A scene read this way is named "random".
        assertEquals("random", scene.getName());
        assertFalse(scene.getParameters().getCanFlip());
        // distance_before is absent from the JSON and reads as 0.
        assertEquals(2f, scene.getParameters().getMinLvl(), 0f);
        assertEquals(150f, scene.getParameters().getDistanceAfter(), 0f);
        assertEquals(0f, scene.getParameters().getDistanceBefore(), 0f);
        // Only the obstacle and the bonus land in the game objects. The holes become in-outs, and
        // the wrapper is not counted here.
        assertEquals(2, scene.getGameObjects().size);
        Obstacle obstacle = (Obstacle) scene.getGameObjects().get(0);
        // Underscores are dropped from imageName, so block_2_10 gives block210.
        assertEquals("block210", obstacle.getName());
        // The origin is a fraction of the size and is subtracted from the position. For x that is
        // 300 minus 0.5 of 316, giving 142. For y it is 500 minus 0.5 of 200, giving 400.
        assertEquals(142f, obstacle.getX(), 0.001f);
        assertEquals(400f, obstacle.getY(), 0.001f);
        // The rotation is read as radians, so 1.5708 comes out as about 90 degrees.
        assertEquals(90f, obstacle.getRotation(), 0.01f);
        assertTrue(obstacle.getTutorialEnd());
        assertEquals(new Vector2(100, 50), new Vector2(scene.getGameObjects().get(1).getX(), scene.getGameObjects().get(1).getY()));
        assertEquals(SceneInOut.types.type_in, scene.getSceneInOutsCopy().get(0).getType());
        assertEquals(SceneInOut.types.type_out, scene.getSceneInOutsCopy().get(1).getType());
        scene.implementRestData();
        // The height is known only after implementRestData. It comes to 1200, the wrapper's y of
        // 1000 plus the 200-high child it holds.
        assertEquals(1000 + obstacle.getHeight(), scene.getSceneHeight(), 0.001f);
    }

    /**
     * At t 0 the point is the end and at t 1 it is the start; at 0.5 it is the midpoint (50, 100).
     * At 0.1, x has reached 97.2 of 100 but y only 172.8 of 200, so the trail bends instead of
     * running straight.
     */
    @Test
    public void bonusTrailsRunAlongACurveFromTheOutToTheNextIn() {
        Vector2 from = new Vector2(0, 0), to = new Vector2(100, 200);
        assertEquals(to, SceneGenerator.calculatePoint(0, from, to));
        assertEquals(from, SceneGenerator.calculatePoint(1, from, to));
        assertTrue(SceneGenerator.calculatePoint(0.5f, from, to).epsilonEquals(50, 100, 0.001f));
        assertTrue(SceneGenerator.calculatePoint(0.1f, from, to).epsilonEquals(97.2f, 172.8f, 0.001f));
    }

    /**
     * With the tutorial flag set, the tutorial template is chosen. Without it, twenty draws at
     * level 150 never give the tutorial or the rotating blocks scene and never give the same scene
     * twice in a row.
     */
    @Test
    public void tutorialAndPreparedScenesArePickedByLevelWithoutRepeats() {
        start(true);
        Array<Scene> all = new Array<>();
        for (String name : new String[]{"tutorial", "complex_bonus_1", "simple_bonus_1", "rotating_blocks_1"})
            all.add(AssetsManager.getManager().get("scenes/" + name + ".json", Scene.class));
        SceneGenerator generator = new SceneGenerator(null, all, 150, false);
        assertEquals("TutorialTemplate", generator.getRandomScene(150, true).getName());
        Scene previous = null;
        for (int i = 0; i < 20; i++) {
            Scene scene = generator.getRandomScene(150, false);
            assertTrue(scene.getName().startsWith("complex") || scene.getName().startsWith("simple"));
            assertTrue(scene != previous);
            previous = scene;
        }
        // With a single template, "no repeat" cannot be met, so these ten calls check that
        // generating still returns each time.
        SceneGenerator onlyOne = new SceneGenerator(null, new Array<>(new Scene[]{all.get(1)}), 150, false);
        for (int i = 0; i < 10; i++) onlyOne.generateScene();
    }

    /**
     * Each action in a repeat runs once per turn in list order. After two seconds, both an
     * obstacle and a plain group have moved 100 and turned 90 degrees.
     */
    @Test
    public void aRepeatRunsEveryListedActionInTurnAndAFreeObstacleBodyKeepsItsRotation() {
        GameScreen screen = start(true);
        JsonValue actions = new JsonReader().parse("{\"repeat\":{\"gdx-actions\":[{\"moveX\":100,\"duration\":1},{\"rotate\":90,\"duration\":1}]}}");
        Obstacle obstacle = new Obstacle(screen.world);
        obstacle.setName("block210");
        obstacle.loadTexture();
        obstacle.createBody();
        obstacle.addActionsObject(actions);
        obstacle.createAdvancedActions();
        GroupGame group = new GroupGame();
        group.addActionsObject(actions);
        group.createAdvancedActions();
        for (Actor actor : new Actor[]{obstacle, group}) {
            actor.act(1);
            actor.act(1);
            assertEquals(100f, actor.getX(), 0.01f);
            assertEquals(90f, actor.getRotation(), 0.01f);
        }
        // The physics body turns along with the actor, in radians, so 90 degrees gives pi over 2.
        assertEquals(MathUtils.PI / 2, obstacle.getBody().getAngle(), 0.001f);
    }

    /**
     * There are three obstacles (two in the outer group, one in the inner group) plus one bonus,
     * so four bodies. createBody on the outer group reaches the inner one too, and removing the
     * outer group destroys all four.
     */
    @Test
    public void removingAGroupDestroysTheBodiesOfItsObstaclesAndBonusesAtAnyDepth() {
        GameScreen screen = start(true);
        // Bodies already in the world from the running game are counted first, so only the change
        // is checked.
        int bodies = screen.world.getBodyCount();
        GroupGame group = new GroupGame(), inner = new GroupGame();
        group.addActor(inner);
        for (GroupGame parent : new GroupGame[]{group, group, inner}) {
            Obstacle obstacle = new Obstacle(screen.world);
            obstacle.setName("block210");
            obstacle.loadTexture();
            parent.addActor(obstacle);
        }
        BonusPoint bonus = new BonusPoint(screen.world);
        bonus.loadTexture();
        group.addActor(bonus);
        screen.ship.getStage().addActor(group);
        group.createBody();
        assertEquals(bodies + 4, screen.world.getBodyCount());
        group.remove();
        assertEquals(bodies, screen.world.getBodyCount());
    }

    /**
     * Every scene asset is cloned into its own group and given bodies, then 60 frames run so that
     * each scene's moves play out. Each scene must have at least an in and an out. The count of 38
     * fails as soon as a scene file is added or removed.
     */
    @Test
    public void everyPreparedSceneCanBeLaidOutAndItsMovesRun() {
        GameScreen screen = start(true);
        Array<String> names = new Array<>();
        AssetsManager.getManager().getAssetNames().forEach(name -> {
            if (name.startsWith("scenes/")) names.add(name);
        });
        assertEquals(38, names.size);
        // Groups start at 105000 and sit 5000 apart, well above the play area, so the scenes do
        // not overlap one another.
        float y = 100000;
        for (String name : names) {
            Scene scene = AssetsManager.getManager().get(name, Scene.class);
            assertTrue(scene.getSceneInOutsCopy().size >= 2);
            GroupGame group = new GroupGame();
            group.setPosition(0, y += 5000);
            // Cloning leaves the cached templates untouched for later cases.
            for (ImageGame object : scene.getGameObjects()) group.addActor(object.clone());
            for (GroupGame inner : scene.getGameGroups()) group.addActor(inner.clone());
            screen.ship.getStage().addActor(group);
            group.createBody();
        }
        frames(60);
    }

    /**
     * With both turn flags set, the ship does not turn at all. With left alone and inverted moves,
     * it turns the negative way, reaching -51 after 60 frames.
     */
    @Test
    public void theShipTurnsOnlyOneWayAtATimeAndBouncesOnlyTowardsAWall() {
        GameScreen screen = start(true);
        tap(540, 960);
        Ship ship = screen.ship;
        ship.setRotateLeft(true);
        ship.setRotateRight(true);
        ship.act(GameTest.FRAME);
        assertEquals(0f, ship.getRotation(), 0f);

        ship.setRotateRight(false);
        ship.setHasInvertedMoves(true);
        for (int i = 0; i < 60; i++) ship.act(GameTest.FRAME);
        assertEquals(-51f, ship.getRotation(), 0f);

        ship.setRotateLeft(false);
        // Past the left edge, -51 is left as it is, while 30 is mirrored to -30. So only one sign
        // of heading is treated as going into that wall.
        ship.setPosition(-100, ship.getY());
        ship.act(GameTest.FRAME);
        assertEquals(-51f, ship.getRotation(), 0f);
        ship.setRotation(30);
        ship.act(GameTest.FRAME);
        assertEquals(-30f, ship.getRotation(), 0f);
    }

    /**
     * With no stored best, a distance is never a record, so no record sound is loaded.
     */
    @Test
    public void onlyAStrictlyLongerDistanceIsARecordAndOnlyAnExistingOneCanBeBroken() {
        GameScreen screen = start(true);
        screen.bestDistance.checkBreakRecord(100);
        assertFalse(screen.soundManager.sounds.containsKey("break_record.wav"));

        // The stored best must be in place before start so that the new screen reads 500.
        prefs().putFloat("bestDistance", 500).flush();
        screen = start(true);
        BestDistance best = screen.bestDistance;
        best.setBestDistance(500);
        // Equal to the best is not a record, and a shorter distance leaves the stored 500 as it
        // is. 501 beats it, and the new value is written through to preferences.
        assertFalse(best.getHitNewRecord());
        best.setBestDistance(400);
        assertEquals(500f, new UserPreferences().getBestDistance(), 0f);
        best.setBestDistance(501);
        assertTrue(best.getHitNewRecord());
        assertEquals(501f, new UserPreferences().getBestDistance(), 0f);
    }

    /**
     * A single hit expires 1.1 s later and pays nothing. Two hits 0.9 s apart are still active 0.9
     * s after the second, even though 1.8 s have passed since the first.
     */
    @Test
    public void aComboLastsOneSecondFromItsLastHitAndOnlyTwoOrMoreHitsPay() {
        GameScreen screen = start(true);
        PlayerStats stats = screen.ship.playerStats;
        Combo combo = stats.combo;
        combo.addPoints();
        combo.act(0.5f);
        assertTrue(combo.isActive());
        combo.act(0.6f);
        assertFalse(combo.isActive());
        stats.act(GameTest.FRAME);
        assertEquals(0, stats.getPoints());

        combo.addPoints();
        combo.act(0.9f);
        combo.addPoints();
        combo.act(0.9f);
        // Time spent paused does not count. The combo ends only 0.2 s after the pause, 1.1 s after
        // its last hit. Its two hits then reach the score within five frames.
        combo.setPaused(true);
        combo.act(5f);
        combo.setPaused(false);
        assertTrue(combo.isActive());
        combo.act(0.2f);
        assertFalse(combo.isActive());
        for (int i = 0; i < 5; i++) stats.act(GameTest.FRAME);
        assertEquals(2, stats.getPoints());
    }

    /**
     * From 250 points, the first frame shows 25, a tenth, and takes the same 25 off the score.
     * Within 100 frames the dialog shows all 250 and the score is 0.
     */
    @Test
    public void theDeathDialogCountsUpInShrinkingStepsAndDrainsTheScore() {
        GameScreen screen = start(true);
        screen.ship.playerStats.setPoints(250);
        screen.deathDialog.show();
        screen.deathDialog.act(GameTest.FRAME);
        assertTrue(showsText(screen.hudStage, "25"));
        assertEquals(225, screen.ship.playerStats.getPoints());
        for (int i = 0; i < 100; i++) screen.deathDialog.act(GameTest.FRAME);
        assertTrue(showsText(screen.hudStage, "250"));
        assertEquals(0, screen.ship.playerStats.getPoints());

        // A score of 7 already shows as 7 after one frame, since a tenth of it would round to
        // nothing.
        screen.reset();
        screen.ship.playerStats.setPoints(7);
        screen.deathDialog.show();
        screen.deathDialog.act(GameTest.FRAME);
        assertTrue(showsText(screen.hudStage, "7"));
    }

    /**
     * A pause before the first tap leaves the game waiting. Pausing right after a resume keeps it
     * paused through 1.2 s of real time. The game then plays within 3.5 s of the next resume.
     */
    @Test
    public void pausingBeforeTheFirstTapOrDuringTheCountdownKeepsTheGameStill() throws InterruptedException {
        GameScreen screen = start(true);
        game.pause();
        assertEquals(GameScreen.GAME_STATUSES.GAME_WAITING, screen.GAME_STATUS);

        tap(540, 960);
        screen.gamePause();
        screen.gameResume();
        frames(1);
        screen.gamePause();
        waitFor(1.2f);
        assertEquals(GameScreen.GAME_STATUSES.GAME_PAUSE, screen.GAME_STATUS);
        screen.gameResume();
        waitFor(3.5f);
        assertEquals(GameScreen.GAME_STATUSES.GAME_PLAYING, screen.GAME_STATUS);
    }

    /**
     * A press at the centre does not turn the ship. With a left press and then a right press held,
     * the newer right press decides the turn. Once both are released, the rotation stays put over
     * the next five frames.
     */
    @Test
    public void steeringFollowsTheNewestTouchAndAReleaseAcrossTheCentreStopsTheTurn() {
        GameScreen screen = start(true);
        tap(540, 960);
        touchDown(540, 960);
        frames(5);
        assertEquals(0f, screen.ship.getRotation(), 0f);
        touchUp(540, 960);

        touchDown(100, 960);
        touchDown(900, 960);
        frames(5);
        assertTrue(screen.ship.getRotation() < 0);
        touchUp(100, 960);
        touchUp(900, 500);
        float rotation = screen.ship.getRotation();
        frames(5);
        assertEquals(rotation, screen.ship.getRotation(), 0f);
    }

    /**
     * The defaults are sound, tutorial and ads all on, with a best distance of 0. Each setter
     * writes straight to storage, so a fresh instance reads the changed values back.
     */
    @Test
    public void preferencesSurviveANewInstanceAndDefaultWhenAbsent() {
        UserPreferences defaults = new UserPreferences();
        assertTrue(defaults.getSound() && defaults.getTutorial() && defaults.getShowAds());
        assertEquals(0f, defaults.getBestDistance(), 0f);

        defaults.switchSound();
        defaults.setTutorial(false);
        defaults.setShowAds(false);
        defaults.setBestDistance(1234.5f);
        UserPreferences read = new UserPreferences();
        assertFalse(read.getSound() || read.getTutorial() || read.getShowAds());
        assertEquals(1234.5f, read.getBestDistance(), 0f);
    }
}
