import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /**
     * Steers the level 1 diver into its slot. It docks only as sprite 11, which heads down-left,
     * so the slot is first brought onto the diver's down-left diagonal.
     */
    static void dockLevelOne() {
        waitFor(() -> intField("phase") == 0, "the fly-over ends");
        for (int frame = 0; frame < 2000 && !(Boolean) field("formation1Hit"); frame++) {
            int dx = intField("formationX") + 38 - (intField("planeDrawX") + 6);
            int dy = intField("formationY") + 28 - (intField("planeDrawY") + 25);
            int offDiagonal = dx + dy;
            if (Math.abs(offDiagonal) <= 4) {
                turnTo(dy > 4 ? 11 : 3);
            } else {
                turnTo(offDiagonal > 0 ? 7 : 15);
            }
            frames(1);
        }
    }
}
