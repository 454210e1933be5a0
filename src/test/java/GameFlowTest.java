/*
 * Each test starts on the screen the previous one left, so the tests rely on NAME_ASCENDING
 * running them from a to l and none passes alone. Input goes through GameDriver; results are read
 * from the canvases' public fields, ScoreStore's static arrays and private GameCanvas fields
 * fetched by reflection.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One game played from the start to the name entry, a step a test: the menu screens, the intro
 * text, the level list and preview, play with its pause, turns, docking and submenu, a time-out,
 * the final scorecard and the name entry.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {

    static FeetandFalling_M2 game;

    /**
     * Runs once, so the intro is reached only once and test a must see it.
     */
    @BeforeClass
    public static void startGame() {
        game = GameDriver.start();
    }

    /**
     * Item 0 of the private main menu array changes with the game's state: Start Game, Continue or
     * Play Again.
     */
    static String menuItemZero() {
        return ((String[]) GameDriver.field(game.menuCanvas, "mainMenuItems"))[0];
    }

    @Test
    public void a_startLoadsThenPlaysTheIntroMusicUntilFireOpensTheMenu() {
        GameDriver.waitFor(() -> game.menuCanvas.screenState.equals("intro"), "the intro shows");
        // One more frame lets the intro start its music; FIRE then stops it, and a stopped Player
        // returns to PREFETCHED.
        GameDriver.frames(1);
        assertEquals(Player.STARTED, game.introSound.getState());

        GameDriver.key(GameDriver.FIRE);
        assertEquals("menu", game.menuCanvas.screenState);
        assertEquals(Player.PREFETCHED, game.introSound.getState());
    }

    @Test
    public void b_theMenuArrowWrapsAtBothEnds() {
        assertEquals("Start Game", menuItemZero());
        // UP from item 0 wraps to 4, the last, and DOWN wraps back to 0.
        GameDriver.key(GameDriver.UP);
        assertEquals(4, game.menuCanvas.selectedItem);
        GameDriver.key(GameDriver.DOWN);
        assertEquals(0, game.menuCanvas.selectedItem);
    }

    @Test
    public void c_instructionsAndAboutOpenWithFireAndCloseWithPound() {
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);
        assertEquals("instruction", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.POUND);
        assertEquals("menu", game.menuCanvas.screenState);

        // POUND leaves the arrow on Instructions at item 1, so two DOWNs reach About at item 3.
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);
        assertEquals("about", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.POUND);
        assertEquals("menu", game.menuCanvas.screenState);
    }

    @Test
    public void d_topScoreShowsTheStoredTable() {
        // Slot 5 stays empty, outside the five rows shown.
        String[] names = { "Ann", "Bob", "Cy", "Di", "Ed", "" };
        int[] scores = { 500, 400, 300, 200, 100, 0 };
        System.arraycopy(names, 0, ScoreStore.names, 0, 6);
        System.arraycopy(scores, 0, ScoreStore.scores, 0, 6);
        ScoreStore.save();
        // Only a reload from the record store undoes this change, so the checks below show that
        // opening Top Score reloads the table.
        ScoreStore.names[0] = "not stored";

        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.FIRE);
        assertEquals("topscore", game.menuCanvas.screenState);
        assertArrayEquals(names, ScoreStore.names);
        assertArrayEquals(scores, ScoreStore.scores);
        GameDriver.key(GameDriver.POUND);
        assertEquals("menu", game.menuCanvas.screenState);
    }

    @Test
    public void e_startGameScrollsTheIntroTextThenListsThePreviewsAndPlaysALevel() {
        // GameCanvas screenState 2 is the scrolling intro text, 1 the level list and preview and 0
        // play.
        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game shows");
        assertEquals(2, GameDriver.intField("screenState"));

        // Forty UP frames overshoot the four DOWN frames, so an offset of exactly 0 shows the
        // scroll stops there.
        GameDriver.hold(GameDriver.DOWN, 4);
        assertTrue(game.gameScreen.scrollOffset < 0);
        GameDriver.hold(GameDriver.UP, 40);
        assertEquals(0, game.gameScreen.scrollOffset);

        // Each FIRE moves one step: to the list at menuState 0, then menuState 1, then play.
        GameDriver.key(GameDriver.FIRE);
        assertEquals(1, GameDriver.intField("screenState"));
        assertEquals(0, game.gameScreen.menuState);
        GameDriver.key(GameDriver.FIRE);
        assertEquals(1, game.gameScreen.menuState);
        GameDriver.key(GameDriver.FIRE);
        assertEquals(0, GameDriver.intField("screenState"));
    }

    @Test
    public void f_poundPausesAndResumesPlay() {
        // panX holds for five paused frames; the second POUND's own two frames move it again.
        GameDriver.key(GameDriver.POUND);
        assertTrue(game.gameScreen.paused);
        int pan = GameDriver.intField("panX");
        GameDriver.frames(5);
        assertEquals(pan, GameDriver.intField("panX"));

        GameDriver.key(GameDriver.POUND);
        assertFalse(game.gameScreen.paused);
        assertNotEquals(pan, GameDriver.intField("panX"));
    }

    @Test
    public void g_turnKeysStepTheSpriteAndEverySecondStepTheHeadingAndHoldingSpeedsUp() {
        // selector is the sprite, 1 to 16, and moveState the heading (sprite + 1) / 2: sprite 10
        // gives 11 / 2 = 5 and sprite 11 gives 6.
        GameDriver.waitFor(() -> GameDriver.intField("phase") == 0, "the fly-over ends");
        int points = GameDriver.intField("remainingPoints");
        assertEquals(9, GameDriver.intField("selector"));
        assertEquals(5, GameDriver.intField("moveState"));
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(10, GameDriver.intField("selector"));
        assertEquals(5, GameDriver.intField("moveState"));
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(11, GameDriver.intField("selector"));
        assertEquals(6, GameDriver.intField("moveState"));
        GameDriver.key(GameDriver.LEFT);
        assertEquals(10, GameDriver.intField("selector"));
        assertEquals(5, GameDriver.intField("moveState"));

        // Sprite 16 wraps to 1 and back, taking heading 8 to 1 and back.
        GameDriver.turnTo(16);
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(1, GameDriver.intField("selector"));
        assertEquals(1, GameDriver.intField("moveState"));
        GameDriver.key(GameDriver.LEFT);
        assertEquals(16, GameDriver.intField("selector"));
        assertEquals(8, GameDriver.intField("moveState"));

        // Six held frames raise speed to 8 and the release drops it to 2.
        GameDriver.access.keyPressed(GameDriver.RIGHT);
        GameDriver.frames(6);
        assertEquals(8, GameDriver.intField("speed"));
        GameDriver.access.keyReleased(GameDriver.RIGHT);
        GameDriver.frames(1);
        assertEquals(2, GameDriver.intField("speed"));
        assertTrue(GameDriver.intField("remainingPoints") < points);
    }

    @Test
    public void h_dockingTheRightSpriteFillsTheSlotAndTheScorecardLeadsToTheNextPreview() {
        // level 1 docks sprite 11 in one slot, 33, 5 from the formation's corner less the diver's
        GameDriver.dock(new int[][] { {}, { 33, 5 } }, new int[] { 0, 11 },
                slot -> (Boolean) GameDriver.field("formation1Hit"));
        // dock ends once formation1Hit is set; with level 1 the only one scored, the total equals
        // its score.
        assertTrue((Boolean) GameDriver.field("formation1Hit"));
        GameDriver.waitFor(() -> GameDriver.intField("levelDone") == 1, "the level ends");
        assertTrue(game.gameScreen.levelScores[0] > 0);
        assertEquals(game.gameScreen.levelScores[0], game.gameScreen.totalScore);

        GameDriver.key(GameDriver.FIRE);
        assertEquals(2, game.gameScreen.level);
        assertEquals(1, GameDriver.intField("screenState"));
        assertEquals(1, game.gameScreen.menuState);
    }

    @Test
    public void i_starOpensTheSubmenuWhoseContinueAndMenuReturn() {
        // STAR opens the submenu on the menu canvas, where FIRE on item 0 returns to the game.
        GameDriver.key(GameDriver.STAR);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the submenu shows");
        assertEquals("submenu", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game shows again");

        // The third submenu item leads to the main menu, now showing Continue, which resumes level
        // 2.
        GameDriver.key(GameDriver.STAR);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);
        assertEquals("menu", game.menuCanvas.screenState);
        assertEquals("Continue", menuItemZero());
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game resumes");
        assertEquals(2, game.gameScreen.level);
    }

    @Test
    public void j_aTimeOutShowsTheFailureThenTheScorecardThenAsksForTheName() {
        // With no keys, level 2's time runs out to endState 1; completing level 1 in test h raised
        // the unlocked level to 2.
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameDriver.intField("endState") == 1, "the time runs out");
        assertEquals(2, ScoreStore.unlockedLevel);

        // The timed-out level adds nothing to the total; the next FIRE ends the game at the name
        // entry.
        GameDriver.key(GameDriver.FIRE);
        assertEquals(game.gameScreen.levelScores[0], game.gameScreen.totalScore);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.nameEntryForm, "the name entry shows");
        assertEquals(1, game.gameScreen.gameOver);
    }

    @Test
    public void k_nameEntryRefusesAnEmptyNameThenStoresSortsAndSavesTheName() throws Exception {
        GameDriver.command("OK");
        assertTrue(game.display.getCurrent() instanceof Alert);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.nameEntryForm, "the form is back");

        ((TextField) game.nameEntryForm.get(0)).setString("Zed");
        // Zed takes slot 0 and pushes Ann to slot 1, which needs the total to beat Ann's 500 from
        // test d.
        GameDriver.command("OK");
        GameDriver.waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the menu canvas shows");
        assertEquals("wannacompete", game.menuCanvas.screenState);
        assertEquals("Zed", ScoreStore.names[0]);
        assertEquals(game.gameScreen.totalScore, ScoreStore.scores[0]);
        assertEquals("Ann", ScoreStore.names[1]);

        // Fresh arrays make this read the record store, not the static arrays.
        String[] storedNames = new String[6];
        ScoreStore.load(storedNames, new int[6]);
        assertEquals("Zed", storedNames[0]);
    }

    @Test
    public void l_noToTheSubmitScreenReturnsToTheMenuWherePlayAgainRestartsAtTheLevelList() {
        // POUND answers No on the wannacompete screen from test k; Play Again then resets the game
        // and opens level 1's list at menuState 0, not the intro text.
        GameDriver.key(GameDriver.POUND);
        assertEquals("menu", game.menuCanvas.screenState);
        assertEquals("Play Again", menuItemZero());

        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game shows");
        assertEquals(0, game.gameScreen.gameOver);
        assertEquals(1, game.gameScreen.level);
        assertEquals(0, game.gameScreen.levelScores[0]);
        assertEquals(1, GameDriver.intField("screenState"));
        assertEquals(0, game.gameScreen.menuState);
    }
}
