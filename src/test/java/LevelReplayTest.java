import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** A level played again starts as it did the first time. */
public class LevelReplayTest {

    static FeetandFalling_M2 game;

    @BeforeClass
    public static void startGame() {
        game = GameDriver.start();
        GameDriver.waitFor(() -> game.menuCanvas.screenState.equals("intro"), "the intro shows");
        GameDriver.key(GameDriver.FIRE);
        ScoreStore.unlockedLevel = 10;
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game shows");
        GameDriver.key(GameDriver.FIRE);
    }

    /**
     * New Game from the submenu, which leads to the level list at level 1, then up through the
     * wrap to the level, its preview and play.
     */
    static void play(int level) {
        newGame();
        while (game.gameScreen.level != level) {
            GameDriver.key(GameDriver.UP);
        }
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.frames(2);
    }

    static void newGame() {
        GameDriver.key(GameDriver.STAR);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the level list shows");
    }

    static int[][] table(String name) {
        return (int[][]) GameDriver.field(name);
    }

    @Test
    public void levelTenCanDockAllFiveSlotsAgain() {
        play(10);
        // what docking the fifth slot leaves behind
        ((boolean[]) GameDriver.field("formation10Hit"))[5] = true;
        ((int[]) GameDriver.field("formation10Lock"))[5] = 1;
        play(10);

        assertFalse(((boolean[]) GameDriver.field("formation10Hit"))[5]);
        assertEquals(0, ((int[]) GameDriver.field("formation10Lock"))[5]);
    }

    @Test
    public void levelEightShiftsTheLevelSixSlotsOnceAndLevelSixKeepsItsOwn() {
        play(8);
        play8Check();
        play(8);
        play8Check();

        play(6);
        assertEquals(-11, table("formation6Box")[1][0]);
        assertEquals(-27, table("formation6Draw")[1][0]);
        assertEquals(24, table("formation6Box")[5][0]);
        assertEquals(12, table("formation6Draw")[5][0]);
    }

    static void play8Check() {
        assertEquals(-11 + 20, table("formation6Box")[1][0]);
        assertEquals(-27 + 20, table("formation6Draw")[1][0]);
        assertEquals(24 - 20, table("formation6Box")[5][0]);
        assertEquals(12 - 20, table("formation6Draw")[5][0]);
    }
}
