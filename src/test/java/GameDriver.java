import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode and plays it as a user would: keys and
 * commands go through the emulator's event queue, and a frame is one more paint of the current
 * canvas on that queue, so the test never races RepaintThread's frames.
 */
final class GameDriver {

    static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

    static FeetandFalling_M2 game;

    static DisplayAccess access;

    static FeetandFalling_M2 start() {
        return start("memory");
    }

    /** rms "file" keeps the record stores in files under user.home, so they outlive a restart. */
    static FeetandFalling_M2 start(String rms) {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "FeetandFalling_M2"});
        game = (FeetandFalling_M2) MIDletBridge.getCurrentMIDlet();
        access = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the menu canvas is shown");
        // frames come faster here than the loading screen's 21 at 20 a second, so wait for its loader
        waitFor(() -> game.menuCanvas.selectArrowImage != null, "the menu images are loaded");
        return game;
    }

    /** Starts the game and goes from the intro through Start Game and its intro text to the level list. */
    static FeetandFalling_M2 startToTheLevelList(String rms) {
        start(rms);
        waitFor(() -> game.menuCanvas.screenState.equals("intro"), "the intro shows");
        key(FIRE);
        key(FIRE);
        waitFor(() -> game.display.getCurrent() == game.gameScreen, "the game shows");
        key(FIRE);
        return game;
    }

    /**
     * Waits until every event queued so far, keys and screen changes among them, has run. Once the
     * MIDlet has ended its queue runs no more, so the wait is bounded.
     */
    static boolean sync() {
        CountDownLatch done = new CountDownLatch(1);
        game.display.callSerially(done::countDown);
        try {
            return done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            Displayable current = sync() ? game.display.getCurrent() : null;
            if (current instanceof Canvas) {
                ((Canvas) current).repaint();
                ((Canvas) current).serviceRepaints();
            }
        }
    }

    /** A key pressed for one frame and released. */
    static void key(int code) {
        access.keyPressed(code);
        frames(1);
        access.keyReleased(code);
        frames(1);
    }

    static void hold(int code, int frameCount) {
        access.keyPressed(code);
        frames(frameCount);
        access.keyReleased(code);
        frames(1);
    }

    /** The command of the current form with the given label, or null. */
    static Command findCommand(String label) {
        try {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
            getCommands.setAccessible(true);
            for (Object command : (Vector<?>) getCommands.invoke(game.display.getCurrent())) {
                if (((Command) command).getLabel().equals(label)) {
                    return (Command) command;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses a command of the current form by its label, as a soft key does. */
    static void command(String label) {
        sync();
        Command command = findCommand(label);
        assertNotNull("no command " + label, command);
        access.commandAction(command, game.display.getCurrent());
        sync();
    }

    static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            frames(1);
        }
    }

    /** A private field of a screen, read as the test's view of what that screen shows. */
    static Object field(Object screen, String name) {
        try {
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(String name) {
        return field(game.gameScreen, name);
    }

    static int intField(String name) {
        return (Integer) field(name);
    }

    /** Turns the diver one sprite step at a time until it shows the given sprite. */
    static void turnTo(int sprite) {
        while (intField("selector") != sprite) {
            key((sprite - intField("selector") + 16) % 16 <= 8 ? RIGHT : LEFT);
        }
    }

    /** A heading's step on screen: 1 up, then clockwise to 8 up-left. */
    private static final int[][] STEPS = { {}, { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 }, { -1, -1 } };

    /** The odd sprite of a heading, which may be given outside 1..8. */
    private static int spriteOf(int heading) {
        return 2 * (((heading - 1) % 8 + 8) % 8 + 1) - 1;
    }

    /**
     * Steers divers into every open slot of the level, as a player would. Slot i docks a diver
     * showing sprites[i], whose heading is (sprite + 1) / 2, when the slot's centre, at
     * slotOffsets[i] from the formation's corner less the diver's corner, comes onto the diver.
     * The diver first brings the slot onto its line of flight, flying the two headings beside it.
     */
    static void dock(int[][] slotOffsets, int[] sprites, IntPredicate docked) {
        waitFor(() -> intField("phase") == 0, "the fly-over ends");
        for (int frame = 0; frame < 6000; frame++) {
            int slot = -1, dx = 0, dy = 0;
            for (int i = 1; i < sprites.length; i++) {
                int x = intField("formationX") - intField("planeDrawX") + slotOffsets[i][0];
                int y = intField("formationY") - intField("planeDrawY") + slotOffsets[i][1];
                if (!docked.test(i) && (slot < 0 || Math.abs(x) + Math.abs(y) < Math.abs(dx) + Math.abs(dy))) {
                    slot = i;
                    dx = x;
                    dy = y;
                }
            }
            if (slot < 0) {
                return;
            }
            int heading = (sprites[slot] + 1) / 2;
            int[] step = STEPS[heading];
            int ahead = dx * step[0] + dy * step[1], aside = dx * step[1] - dy * step[0];
            if (ahead < 6) {
                turnTo(spriteOf(heading + 4));
            } else if (Math.abs(aside) <= 3) {
                turnTo(sprites[slot]);
            } else {
                int[] right = STEPS[(heading % 8) + 1];
                boolean rightCloses = Integer.signum(right[1] * step[0] - right[0] * step[1]) == -Integer.signum(aside);
                turnTo(spriteOf(rightCloses ? heading + 1 : heading - 1));
            }
            frames(1);
        }
        throw new AssertionError("the divers did not dock");
    }
}
