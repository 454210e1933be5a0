/*
 * Runs one emulated game through four tests in name order, each building on the state the one
 * before left: a New Game saves level 3, an Exit ends the MIDlet, a restart must then offer level
 * 3 in the level list, and a last Exit from the main menu saves level 5. The key presses drive the
 * menus, and storedLevel reads back what the record store holds.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * New Game and Exit save the furthest level, and a restart unlocks it in the level list. The
 * record stores are files here, so they outlive the restart.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {

    static FeetandFalling_M2 game;

    @BeforeClass
    public static void startGame() throws Exception {
        // A fresh temporary home directory for every run, so the file record stores start empty
        // and earlier runs leave nothing behind.
        System.setProperty("user.home", Files.createTempDirectory("progress").toString());
        game = GameDriver.startToTheLevelList("file");
    }

    static int storedLevel() {
        // Reset to 1 first, so the value returned can only have come from the record store and not
        // from what is still in memory.
        ScoreStore.unlockedLevel = 1;
        ScoreStore.load(new String[6], new int[6]);
        return ScoreStore.unlockedLevel;
    }

    @Test
    public void a_newGameSavesTheFurthestLevelAndRestartsAtLevelOne() {
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.FIRE);
        // Set directly, not played, so the level saved on New Game is known to be 3.
        game.gameScreen.level = 3;

        GameDriver.key(GameDriver.STAR);
        assertEquals("submenu", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);

        assertSame(game.gameScreen, game.display.getCurrent());
        assertEquals(1, game.gameScreen.level);
        assertEquals(0, game.gameScreen.menuState);
        // The saved level is the furthest one, 3, even though play restarted at level 1.
        assertEquals(3, storedLevel());
    }

    @Test
    public void b_exitFromTheSubmenuEndsTheMidlet() {
        GameDriver.key(GameDriver.STAR);
        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.FIRE);

        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void c_aRestartUnlocksTheSavedLevelsInTheLevelList() {
        // Cleared before the restart so the unlock checked below must be read back from the saved
        // file.
        ScoreStore.unlockedLevel = 1;
        game = GameDriver.startToTheLevelList("file");

        assertEquals(1, game.gameScreen.level);
        // Up from level 1 wraps to the highest unlocked level, so 3 here shows the saved level
        // came back.
        GameDriver.key(GameDriver.UP);
        assertEquals(3, game.gameScreen.level);
        GameDriver.key(GameDriver.DOWN);
        assertEquals(1, game.gameScreen.level);
    }

    @Test
    public void d_exitFromTheMainMenuSavesTheLevelReachedAndEndsTheMidlet() {
        game.gameScreen.level = 5;
        GameDriver.key(GameDriver.STAR);
        // The second Down, after New Game, reaches the entry that returns to the main menu.
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);
        assertEquals("menu", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.FIRE);

        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        assertEquals(5, storedLevel());
    }
}
