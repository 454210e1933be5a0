import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** A level played again starts as it did the first time. */
public class LevelReplayTest {

    static FeetandFalling_M2 game;

    @BeforeClass
    public static void startGame() {
        // nothing is stored in memory RMS, so loading at the start leaves every level unlocked
        ScoreStore.unlockedLevel = 10;
        game = GameDriver.startToTheLevelList("memory");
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

    /** Docks all five slots of level 10 and waits for the level's end. */
    static int playLevelTen() {
        int[][] boxes = (int[][]) GameDriver.field("formation10Box");
        int[][] points = (int[][]) GameDriver.field("formation10Offset");
        int[][] slotOffsets = new int[6][];
        for (int i = 1; i <= 5; i++) {
            slotOffsets[i] = new int[] { boxes[i][0] - points[i][0] + 2, boxes[i][1] - points[i][1] + 2 };
        }
        boolean[] docked = (boolean[]) GameDriver.field("formation10Hit");
        GameDriver.dock(slotOffsets, new int[] { 0, 9, 9, 13, 5, 5 }, slot -> docked[slot]);
        GameDriver.waitFor(() -> GameDriver.intField("endState") != 0, "the level ends");
        return GameDriver.intField("endState");
    }

    @Test
    public void levelTenCanBeFinishedASecondTime() throws Exception {
        play(10);
        assertEquals(2, playLevelTen());
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.nameEntryForm, "the name entry shows");
        GameDriver.command("Cancel");
        GameDriver.waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the menu shows");
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.gameScreen, "the level list shows");

        play(10);
        assertEquals(2, playLevelTen());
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
