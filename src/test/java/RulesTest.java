/*
 * Checks the score table's load, save and sort, where text lands for the two anchors TextRenderer
 * takes, and that Cancel on the name entry goes back to the main menu. The tests run in name order
 * and share state: b leaves a saved table in ScoreStore, and e checks that Cancel left its last
 * name in place.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The score table's rules, the text anchors, and leaving the name entry with Cancel. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {

    static FeetandFalling_M2 game;

    @BeforeClass
    public static void startGame() {
        game = GameDriver.start();
    }

    @Test
    public void a_loadWithNothingStoredLeavesTheDefaults() {
        // Whatever is passed in should come back unchanged when the store holds nothing.
        String[] names = { "", "", "", "", "", "" };
        int[] scores = new int[6];
        ScoreStore.load(names, scores);
        assertArrayEquals(new String[] { "", "", "", "", "", "" }, names);
        assertArrayEquals(new int[6], scores);
        assertEquals(1, ScoreStore.unlockedLevel);
    }

    @Test
    public void b_saveThenLoadBringsBackTheTableAndTheUnlockedLevel() {
        String[] names = { "Ann", "Bob", "Cy", "Di", "Ed", "Flo" };
        int[] scores = { 60, 50, 40, 30, 20, 10 };
        System.arraycopy(names, 0, ScoreStore.names, 0, 6);
        System.arraycopy(scores, 0, ScoreStore.scores, 0, 6);
        // A value other than the default 1, so the load below shows it was stored.
        ScoreStore.unlockedLevel = 7;
        ScoreStore.save();

        ScoreStore.unlockedLevel = 1;
        String[] loadedNames = new String[6];
        int[] loadedScores = new int[6];
        ScoreStore.load(loadedNames, loadedScores);
        assertArrayEquals(names, loadedNames);
        assertArrayEquals(scores, loadedScores);
        assertEquals(7, ScoreStore.unlockedLevel);
    }

    @Test
    public void c_sortPutsTheHighestScoreFirstMovingEachNameWithItsScore() {
        String[] names = { "a", "b", "c", "d", "e", "f" };
        // Two 30s tie. "b" comes before "d" in the input and must stay before it in the result.
        int[] scores = { 10, 30, 20, 30, 0, 25 };
        ScoreStore.sort(names, scores);
        assertArrayEquals(new String[] { "b", "d", "f", "c", "a", "e" }, names);
        assertArrayEquals(new int[] { 30, 30, 25, 20, 10, 0 }, scores);
    }

    /** The leftmost and rightmost columns where the text left black on white. */
    static int[] inkColumns(int anchor, int x) {
        // A new mutable image starts white, so any pixel whose low byte falls under 128 is ink
        // from the text.
        Image image = Image.createImage(176, 30);
        Graphics g = image.getGraphics();
        g.setColor(0, 0, 0);
        TextRenderer.drawText(g, "Back", x, 5, anchor, 0, TextRenderer.titleStyle);
        int[] pixels = new int[176 * 30];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 30);
        // These start past both edges. If nothing is drawn, left stays at 176 and right at -1.
        int left = 176, right = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFF) < 128) {
                // The column is the pixel index modulo the image width of 176.
                left = Math.min(left, i % 176);
                right = Math.max(right, i % 176);
            }
        }
        return new int[] { left, right };
    }

    @Test
    public void d_anchorZeroStartsTheTextAtXAndTopLeftCentresIt() {
        int width = TextRenderer.titleStyle.stringWidth("Back");
        int[] left = inkColumns(0, 30);
        // With anchor 0 the ink starts at x=30, allowing up to 2 pixels of side bearing, and ends
        // before 30 plus the string width.
        assertTrue(left[0] >= 30 && left[0] <= 32);
        assertTrue(left[1] < 30 + width);

        int[] centred = inkColumns(Graphics.TOP | Graphics.LEFT, 156);
        // TOP|LEFT is drawn centred on x. With x=156 the ink must start within 2 pixels of 156
        // minus half the width.
        assertTrue(centred[0] >= 156 - width / 2 && centred[0] <= 156 - width / 2 + 2);
        assertTrue(centred[1] < 156 + width / 2 + 1);
    }

    @Test
    public void e_cancelOnTheNameEntryReturnsToTheMainMenuWithNothingStored() {
        game.nameEntryForm = new NameEntryForm(game);
        game.display.setCurrent(game.nameEntryForm);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.nameEntryForm, "the name entry shows");
        // Set to a value other than 0, so the reset to the first item can be seen after Cancel.
        game.menuCanvas.selectedItem = 3;

        GameDriver.command("Cancel");
        GameDriver.waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the menu shows");
        assertEquals("menu", game.menuCanvas.screenState);
        assertEquals(0, game.menuCanvas.selectedItem);
        // "Flo" was put in the last slot by test b. It is still there, so Cancel stored no new
        // name.
        assertEquals("Flo", ScoreStore.names[5]);
    }
}
