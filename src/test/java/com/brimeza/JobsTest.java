/*
 * Checks the game's jobs end to end. Each test launches a fresh game through GameTest and drives
 * it with taps, frames and real-time waits. It then asserts on screen state, on preferences read
 * back from the file, and on calls recorded by the spied platform. start(true) places only the
 * tutorial scene, which keeps random obstacles away from the ship for bonus and steering tests.
 * start(false) gives generated scenes with obstacles to crash into.
 */
package com.brimeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.pay.android.IAP;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/**
 * One test a job of the game, each through the game as the desktop launcher joins it.
 */
public class JobsTest extends GameTest {

    /**
     * A short name for the status the tests expect after the first tap.
     */
    private static final GameScreen.GAME_STATUSES PLAYING = GameScreen.GAME_STATUSES.GAME_PLAYING;

    @Test
    public void startShowsTheLoaderThenTheGameScreenWaitingForATap() {
        launch(false);
        assertTrue(game.getScreen() instanceof StartScreen);
        assertNotNull(game.getInAppPurchaseSystem());
        // The banner is requested during create, so launch alone is enough for this verify.
        verify(platform).showBanner(true);

        GameScreen screen = toGame();
        // The screen toGame found is the one the start screen built and kept in its field.
        assertSame(screen, game.startScreen.gameScreen);
        assertEquals(GameScreen.GAME_STATUSES.GAME_WAITING, screen.GAME_STATUS);
        // While waiting, the ship does not move until the first tap.
        assertEquals(0f, screen.ship.getSpeed(), 0f);
        boolean pulsing = false;
        // Looks for a plain Image, not a subclass, whose first action repeats: the pulsing image
        // shown while waiting.
        for (Actor actor : actors(screen.ship.getStage()))
            pulsing |= actor.getClass() == Image.class && actor.getActions().size > 0 && actor.getActions().first() instanceof RepeatAction;
        assertTrue(pulsing);
        assertTrue(showsText(screen.hudStage, "0"));
        // Names run block110 up to block810; for n 3 the name is "block310". Each one must be in
        // the loaded atlas.
        for (int n = 1; n <= 8; n++) assertNotNull(AssetsManager.getManager().getSpriteFromAtlas("block" + n + "10"));
    }

    @Test
    public void aRunClimbsScoresAndTheCameraFollows() {
        GameScreen screen = start(true);
        tap(540, 960);
        assertEquals(PLAYING, screen.GAME_STATUS);
        // 120 frames at FRAME are two simulated seconds.
        frames(120);

        // Allows 15 either side of 600, so the speed need only be near its target after two
        // seconds.
        assertEquals(600f, screen.ship.getSpeed(), 15f);
        assertTrue(screen.ship.getY() > 800);
        assertTrue(game.camera.position.y > screen.ship.getY());
        int points = screen.ship.playerStats.getPoints();
        // A run earns at most one point per 100 units climbed. A ship at y 1250 may hold at most
        // 12 points, and must hold more than 5.
        assertTrue(points > 5 && points <= screen.ship.getY() / 100);
        assertTrue(showsText(screen.hudStage, String.valueOf(points)));

        // Draws the path outside the stage's own draw, to check that it leaves the batch colour
        // white.
        Batch batch = screen.ship.getStage().getBatch();
        batch.begin();
        batch.setColor(Color.WHITE);
        screen.ship.playerPath.draw(batch, 1);
        assertEquals(Color.WHITE, batch.getColor());
        batch.end();
    }

    @Test
    public void holdingAHalfTurnsTheShipUpTo51DegreesAndTheWallBouncesIt() {
        GameScreen screen = start(true);
        tap(540, 960);
        // x 900 lies in the right half of the 1080-wide screen. Holding it for 30 frames, half a
        // second, must turn the ship to exactly -51 degrees.
        touchDown(900, 960);
        frames(30);
        assertEquals(-51f, screen.ship.getRotation(), 0f);
        touchUp(900, 960);
        frames(3);
        // Releasing the touch keeps the angle.
        assertEquals(-51f, screen.ship.getRotation(), 0f);

        // Gives the ship up to two seconds to reach a wall. The bounce flips the angle to +51.
        for (int i = 0; i < 120 && screen.ship.getRotation() < 0; i++) frames(1);
        assertEquals(51f, screen.ship.getRotation(), 0f);
        // The wall glow is on the stage after the bounce.
        assertNotNull(screen.ship.wallGlow.getStage());
        // The sound manager's map gains a key when a sound plays, so this checks that the bounce
        // sound ran.
        assertTrue(screen.soundManager.sounds.containsKey("wall_bounce.wav"));
    }

    @Test
    public void theLevelKeepsGrowingAboveTheCameraAndDropsWhatIsFarBelow() {
        GameScreen screen = start(false);
        tap(540, 960);
        // A transparent ship flies through obstacles, so the run lasts all 1500 frames.
        screen.ship.setIsTransparent(true);
        frames(5);
        // Notes the lowest top-level obstacle now. It must be gone from the stage by the end.
        Actor lowest = null;
        for (Actor actor : screen.ship.getStage().getActors())
            if (actor instanceof Obstacle && (lowest == null || actor.getY() < lowest.getY())) lowest = actor;
        assertNotNull(lowest);

        Set<Actor> scenes = new HashSet<>(), mirrored = new HashSet<>();
        // 1500 frames are 25 simulated seconds. Passing y 20000 needs an average of over 800 units
        // a second.
        for (int i = 0; i < 1500; i++) {
            frames(1);
            for (Actor actor : screen.ship.getStage().getActors()) {
                if (actor instanceof GroupGame) scenes.add(actor);
                // A scale x of -1 is a scene flipped left to right. At least one must appear.
                if (actor instanceof GroupGame && actor.getScaleX() == -1) mirrored.add(actor);
            }
        }
        assertTrue(screen.ship.getY() > 20000);
        // Content must already be placed more than one screen height, 1920, above the camera
        // centre.
        assertTrue(screen.lastObjectYPosition > game.camera.position.y + 1920f);
        assertNull(lowest.getStage());
        assertTrue(scenes.size() > 1);
        assertFalse(mirrored.isEmpty());
    }

    @Test
    public void theTutorialPlacesOnlyItsSceneUntilItsEndObstacleIsHit() {
        GameScreen screen = start(true);
        // getShipSpeed is already 600 before the tap, while getSpeed stays 0 until then.
        assertEquals(600f, screen.ship.getShipSpeed(), 0f);
        tap(540, 960);
        frames(60);

        Obstacle end = null;
        for (Actor actor : screen.ship.getStage().getActors()) {
            // Tutorial obstacles sit inside scene groups, never on the stage root.
            assertFalse(actor instanceof Obstacle || actor instanceof Bonus);
            if (actor instanceof GroupGame) {
                boolean label = false;
                for (Actor child : ((GroupGame) actor).getChildren()) {
                    label |= child instanceof TextActor;
                    // Remembers the obstacle flagged as the tutorial's end.
                    if (child instanceof Obstacle && ((Obstacle) child).getTutorialEnd()) end = (Obstacle) child;
                }
                assertTrue(label);
            }
        }
        flyInto(screen, end);
        assertFalse(screen.preferences.getTutorial());
        // A new UserPreferences rereads the file, so the cleared flag must have been flushed.
        assertFalse(new UserPreferences().getTutorial());
    }

    @Test
    public void pointBonusesScoreAndGrowACombo() throws Exception {
        GameScreen screen = start(true);
        overShip(screen, new BonusPoint(screen.world));
        overShip(screen, new BonusPoint(screen.world));
        overShip(screen, new MegaBonusPoints(screen.world));
        // Three bonuses overlap the ship, and two frames let their contacts register.
        frames(2);

        // Two point bonuses and a mega bonus give 7 at once and a combo of 3. After 70 more
        // frames, 3 more points are added, making 10.
        assertEquals(7, screen.ship.playerStats.getPoints());
        assertEquals(3, screen.ship.playerStats.combo.getPoints());
        // Read by reflection because the label field is private.
        Field comboLabel = Combo.class.getDeclaredField("label");
        comboLabel.setAccessible(true);
        assertEquals("x3", ((Label) comboLabel.get(screen.ship.playerStats.combo)).getText().toString());
        // Two ordinary effects and one mega effect are taken from their pools, one for each bonus.
        assertEquals(2, screen.particleEffects.pooledEffects.size);
        assertEquals(1, screen.particleEffects.pooledMegaEffects.size);

        frames(70);
        assertEquals(10, screen.ship.playerStats.getPoints());
        assertTrue(showsText(screen.hudStage, "10"));
        // A real-time wait, so Timer tasks such as the final combo sound come due.
        waitFor(0.3f);
        assertTrue(screen.soundManager.sounds.containsKey("combo_final.wav"));
    }

    @Test
    public void timedBonusesRunOneAtATimeAndEndByThemselves() throws Exception {
        GameScreen screen = start(true);
        tap(540, 960);
        frames(60);
        Ship ship = screen.ship;

        overShip(screen, new BonusSpeed(screen.world));
        frames(2);
        // The speed bonus sets the target to 1500. A slow bonus taken while it runs replaces it
        // with 500, so only one timed bonus is active at a time.
        assertEquals(1500f, ship.getTargetSpeed(), 0f);
        overShip(screen, new BonusSlow(screen.world));
        frames(2);
        assertEquals(500f, ship.getTargetSpeed(), 0f);
        Field time = PlayerStats.class.getDeclaredField("timeLabel");
        time.setAccessible(true);
        // The slow bonus's countdown shows five seconds left.
        assertEquals("5", ((Label) time.get(ship.playerStats)).getText().toString());
        // 300 frames are five seconds, enough for the bonus to expire. The target then returns to
        // 600 and no bonus is current.
        frames(300);
        assertEquals(600f, ship.getTargetSpeed(), 0f);
        assertEquals(null, ship.getCurrentBonus());

        overShip(screen, new BonusInversion(screen.world));
        frames(2);
        // Under inversion, holding the right side turns the ship to a positive angle, the opposite
        // of the -51 seen without it.
        touchDown(900, 960);
        frames(10);
        assertTrue(ship.getRotation() > 0);
        touchUp(900, 960);
        touchDown(100, 960);
        frames(10);
        touchUp(100, 960);
        // Three more seconds for the inversion to end.
        frames(180);
        assertFalse(ship.getInvertedMoves());

        overShip(screen, new BonusTransparent(screen.world));
        frames(2);
        assertTrue(Constants.SHIP_IS_TRANSPARENT);
        Obstacle obstacle = null;
        for (Actor actor : actors(ship.getStage()))
            if (actor instanceof Obstacle && ((Obstacle) actor).getBody() != null) obstacle = (Obstacle) actor;
        float y = ship.getY();
        // The transparent ship must survive flying into an obstacle. It is then put back at centre
        // x and its former height.
        flyInto(screen, obstacle);
        assertTrue(ship.isAlive());
        ship.setPosition(540 - ship.getWidth() / 2, y);
        // Three seconds for transparency to end. Both the static flag and the ship's own flag must
        // be cleared.
        frames(180);
        assertFalse(Constants.SHIP_IS_TRANSPARENT);
        assertFalse(ship.getIsTransparent());
    }

    @Test
    public void aCrashDestroysTheShipSubmitsTheScoreAndShowsTheCountingDeathDialog() throws InterruptedException {
        GameScreen screen = start(false);
        crash(screen);
        int points = screen.ship.playerStats.getPoints();
        assertEquals(GameScreen.GAME_STATUSES.GAME_DEAD, screen.GAME_STATUS);
        // The run's points are sent to submitScore at the crash, before any wait.
        verify(platform).submitScore(points, 0);
        assertTrue(screen.soundManager.sounds.containsKey("explosion.wav"));
        assertNotNull(screen.ship.destroyParticle.getStage());

        // The screenshot and the death dialog appear only after this real-time wait.
        waitFor(1.6f);
        verify(platform).saveScreenshot(anyInt());
        assertNotNull(screen.deathDialog.table.getStage());
        // Two seconds for the dialog to show the run's points while the live points go back to 0.
        frames(120);
        assertTrue(showsText(screen.hudStage, String.valueOf(points)));
        assertEquals(0, screen.ship.playerStats.getPoints());
        // With no stored best distance, the first crash counts as a new record.
        assertTrue(screen.bestDistance.getHitNewRecord());
    }

    @Test
    public void theBestDistanceIsMarkedBrokenAndReplacedByALongerRun() throws InterruptedException {
        // A stored best of 300 is passed within a second of play, which plays break_record.wav.
        prefs().putFloat("bestDistance", 300f).flush();
        GameScreen screen = start(false);
        tap(540, 960);
        frames(60);
        assertTrue(screen.soundManager.sounds.containsKey("break_record.wav"));

        crash(screen);
        waitFor(1.6f);
        assertTrue(screen.ship.getY() > 300);
        // The best distance read back from the file is the height where the ship crashed.
        assertEquals(screen.ship.getY(), new UserPreferences().getBestDistance(), 0f);
    }

    @Test
    public void theDeathDialogSharesPlaysAgainAndOpensTheMenu() throws InterruptedException {
        GameScreen screen = start(false);
        crash(screen);
        waitFor(1.6f);
        frames(30);
        click(screen.deathDialog.shareButton);
        verify(platform).askForPermissionAndShare();

        Ship crashed = screen.ship;
        Stage crashedStage = crashed.getStage(), crashedHud = screen.hudStage;
        click(screen.deathDialog.playAgainButton);
        assertEquals(PLAYING, screen.GAME_STATUS);
        assertNotSame(crashed, screen.ship);
        // Play again empties both of the crashed run's stages and starts a new ship that is
        // already playing.
        assertEquals(0, crashedStage.getActors().size + crashedHud.getActors().size);

        crash(screen);
        waitFor(1.6f);
        frames(30);
        click(screen.deathDialog.menuButton);
        // Half a second for the menu to appear after the dialog is left.
        waitFor(0.5f);
        assertNotNull(screen.menu.table.getStage());
        // After a death, the menu shows "play again" on its play button.
        assertTrue(showsText(screen.hudStage, "play again"));
    }

    @Test
    public void pauseOpensTheMenuAndResumeCountsDownAndGoesOn() throws InterruptedException {
        GameScreen screen = start(true);
        tap(540, 960);
        frames(30);
        // x 30, y 1855 is the top-left corner, 65 pixels below the top edge. In these tests, a tap
        // there pauses the run.
        tap(30, 1855);
        assertEquals(GameScreen.GAME_STATUSES.GAME_PAUSE, screen.GAME_STATUS);
        float y = screen.ship.getY();
        frames(30);
        // While paused, 30 frames leave the ship where it was.
        assertEquals(y, screen.ship.getY(), 0f);
        assertTrue(showsText(screen.hudStage, "resume"));

        click(screen.menu.resumeButton);
        // 3.5 seconds covers the resume countdown, after which the run goes on and the ship
        // climbs.
        waitFor(3.5f);
        assertEquals(PLAYING, screen.GAME_STATUS);
        assertTrue(screen.ship.getY() > y);

        // Calling game.pause, as the platform does when the app loses focus, also pauses the run.
        game.pause();
        assertEquals(GameScreen.GAME_STATUSES.GAME_PAUSE, screen.GAME_STATUS);
    }

    @Test
    public void theSoundButtonTogglesSoundGreysItsCaptionAndIsRemembered() {
        GameScreen screen = start(true);
        tap(540, 960);
        // The first tap starts the run and this one pauses it.
        tap(30, 1855);
        frames(30);
        click(screen.menu.soundButton);
        assertFalse(new UserPreferences().getSound());
        assertEquals(Color.GRAY, screen.menu.soundButton.getStyle().fontColor);
        screen.soundManager.play("counter.wav");
        // With sound off, play adds nothing to the map.
        assertFalse(screen.soundManager.sounds.containsKey("counter.wav"));

        click(screen.menu.soundButton);
        assertTrue(new UserPreferences().getSound());
        assertEquals(Color.WHITE, screen.menu.soundButton.getStyle().fontColor);
    }

    @Test
    public void removeAdsAsksTheStoreWhichAnswersUnpaidOnTheDesktop() {
        GameScreen screen = start(true);
        tap(540, 960);
        tap(30, 1855);
        frames(30);
        // On the desktop the store answers unpaid, so removeAds leaves the banner and show_ads on.
        click(screen.menu.removeAddsButton);
        verify(platform).removeAds();
        assertTrue(platform.getBannerVisibility());
        assertTrue(new UserPreferences().getShowAds());
    }

    @Test
    public void aPurchaseOrRestoreOfTheRemoveAdsItemHidesTheBanner() {
        // On Android, gdx-pay's PurchaseSystem uses the IAP test store. appType is static, so the
        // finally block sets it back.
        appType = Application.ApplicationType.Android;
        try {
            // With nothing owned, restoring leaves ads on, and buying an unrelated item changes
            // nothing.
            IAP.owned = new String[0];
            launch(true);
            game.getInAppPurchaseSystem().requestPurchase("other_item");
            assertTrue(platform.getBannerVisibility());
            assertTrue(new UserPreferences().getShowAds());
            // Calling removeAds directly hides the banner and stores show_ads as false.
            platform.removeAds();
            assertFalse(platform.getBannerVisibility());
            assertFalse(new UserPreferences().getShowAds());

            // freshState wipes the preferences, so the second launch starts with ads on. The
            // restore of SKU_CONSUMABLE_1 during launch then hides the banner.
            freshState();
            IAP.owned = new String[]{InAppPurchaseSystem.SKU_CONSUMABLE_1};
            launch(true);
            assertFalse(platform.getBannerVisibility());
        } finally {
            appType = Application.ApplicationType.Desktop;
        }
    }

    @Test
    public void eachRunLoadsAdsAndACrashShowsAnInterstitialAtMostOnceIn40Seconds() throws InterruptedException {
        // With show_ads false the banner is asked to hide, but the interstitial and bottom ads
        // still load.
        prefs().putBoolean("show_ads", false).flush();
        GameScreen screen = start(false);
        verify(platform).showBanner(false);
        verify(platform).loadInterstitial();
        verify(platform).initializeBottomAds();

        crash(screen);
        waitFor(1.6f);
        // An interstitial is shown after the first crash.
        verify(platform).showOrLoadInterstital();
        screen.reset();
        // reset loads another interstitial. The second crash, well inside 40 seconds, keeps
        // showOrLoadInterstital at exactly one call.
        verify(platform, times(2)).loadInterstitial();
        crash(screen);
        waitFor(1.6f);
        verify(platform).showOrLoadInterstital();
    }

    @Test
    public void theMenuReachesTheLeaderboardAndTheRatingPage() {
        GameScreen screen = start(true);
        tap(540, 960);
        tap(30, 1855);
        frames(30);
        // Checking never() before the click proves that the button caused the call.
        verify(platform, never()).showScore();
        click(screen.menu.leaderBoardsButton);
        verify(platform).showScore();
        click(screen.menu.rateButton);
        verify(platform).rateGame();
    }

    @Test
    public void aSceneLabelShowsItsTextAtItsFontSize() {
        GameScreen screen = start(true);
        tap(540, 960);
        frames(2);
        TextActor label = null;
        for (Actor actor : actors(screen.ship.getStage()))
            if (actor instanceof TextActor) label = (TextActor) actor;
        assertEquals("tap left or right to turn", label.getText());
        // A line height of 60 matches the size asked of FontGenerator, and the label's font shares
        // the menu font's page texture.
        assertEquals(60f, label.getFont().getLineHeight(), 0.01f);
        assertSame(AssetsManager.getManager().getFont("fontMenu").getRegion().getTexture(), label.getFont().getRegion().getTexture());
    }
}
