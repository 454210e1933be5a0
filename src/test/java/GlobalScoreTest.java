/*
 * Sets http.proxyHost and http.proxyPort to a local ScoreServer so both score forms talk to it,
 * and tests c to e point the port at other local servers or at a free port to shape the replies.
 * The tests share one game, opened at the main menu before the first; each ends back at the menu,
 * and b expects the score that a submitted, so they rely on name order.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/**
 * Score submission and the global scorecard against the score server stand-in, which the JVM's
 * proxy setting puts in the place of the game's fixed score host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GlobalScoreTest {

    static FeetandFalling_M2 game;

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        int port = freePort();
        ScoreServer.main(new String[] { String.valueOf(port) });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        game = GameDriver.start();
        GameDriver.waitFor(() -> game.menuCanvas.screenState.equals("intro"), "the intro shows");
        GameDriver.key(GameDriver.FIRE);
    }

    /**
     * Port 0 lets the system pick an unused port; the socket is closed before returning, so
     * nothing listens there until a server binds it.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Only StringItems count, so the name TextField is left out and the text a form appended as
     * strings is read.
     */
    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    /** Top Score, then '*' to the notice and '*' again to the scorecard form. */
    static void openGlobalScorecard() {
        game.menuCanvas.selectedItem = 2;
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.STAR);
        assertEquals("HOF", game.menuCanvas.screenState);
        GameDriver.key(GameDriver.STAR);
    }

    /** What the form shows once its request has ended and Back is offered. */
    static String textWhenDone(Form form) {
        // In ScoreSubmitForm.run, Back replaces Cancel only after the form's text is set, so the
        // text read after it is final.
        GameDriver.waitFor(() -> game.display.getCurrent() == form && GameDriver.findCommand("Back") != null,
                "the request ends");
        return text(form);
    }

    static void assertConnectionError() {
        GameDriver.waitFor(() -> game.display.getCurrent() instanceof Alert, "the connection error shows");
        assertEquals("Connection Error", ((Alert) game.display.getCurrent()).getTitle());
    }

    /** The submit-score screen that a finished game leads to, then '*' for Yes. */
    static void openSubmitForm(int totalScore, String name) throws Exception {
        // Setting the total and the wannacompete state directly skips playing a game; STAR answers
        // Yes.
        game.gameScreen.totalScore = totalScore;
        game.menuCanvas.screenState = "wannacompete";
        GameDriver.key(GameDriver.STAR);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.competeForm, "the submit form shows");
        ((TextField) game.competeForm.get(0)).setString(name);
        GameDriver.command("OK");
    }

    static void back() throws Exception {
        GameDriver.command("Back");
        GameDriver.waitFor(() -> game.display.getCurrent() == game.menuCanvas, "the menu shows");
        assertEquals("menu", game.menuCanvas.screenState);
        assertEquals(0, game.menuCanvas.selectedItem);
    }

    @Test
    public void a_submittingSendsTheNameAndTotalScoreAndAnEmptyNameIsRefused() throws Exception {
        // An empty name shows the 1000 ms alert and sends nothing before the form returns.
        openSubmitForm(1234, "");
        assertTrue(game.display.getCurrent() instanceof Alert);
        GameDriver.waitFor(() -> game.display.getCurrent() == game.competeForm, "the form is back");

        ((TextField) game.competeForm.get(0)).setString("Ann Lee");
        GameDriver.command("OK");
        assertEquals("Your score has been submitted.", textWhenDone(game.competeForm));
        back();
    }

    @Test
    public void b_theGlobalScorecardListsTheServersScoresHighestFirst() throws Exception {
        // Ann Lee's 1234 from test a lists above Bo's 99, so the server's rows come highest first.
        openSubmitForm(99, "Bo");
        assertEquals("Your score has been submitted.", textWhenDone(game.competeForm));
        back();

        openGlobalScorecard();
        assertEquals("Top 10 scores\n1. Ann Lee - 1234\n2. Bo - 99\n", textWhenDone(game.hofForm));
        back();
    }

    @Test
    public void c_theScorecardShowsTenOfMoreRowsAndSkipsEmptyNames() throws Exception {
        // Every request to this server gets the same 12-row reply, with the proxy port swapped to
        // it and restored in finally for later tests.
        HttpServer longReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        longReply.createContext("/", exchange -> {
            byte[] body = "A~~12~~~~11~~C~~10~~D~~9~~E~~8~~F~~7~~G~~6~~H~~5~~I~~4~~J~~3~~K~~2~~L~~1".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        longReply.start();
        String serverPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(longReply.getAddress().getPort()));
        try {
            openGlobalScorecard();
            // Row 2 has an empty name and is skipped while keeping its number, and rows past 10
            // are not shown.
            assertEquals("Top 10 scores\n1. A - 12\n3. C - 10\n4. D - 9\n5. E - 8\n6. F - 7\n7. G - 6\n"
                    + "8. H - 5\n9. I - 4\n10. J - 3\n", textWhenDone(game.hofForm));
            back();
        } finally {
            System.setProperty("http.proxyPort", serverPort);
            longReply.stop(0);
        }
    }

    @Test
    public void d_withNothingListeningBothFormsShowTheConnectionError() throws Exception {
        // A freshly freed port has nothing listening, so both requests fail.
        System.setProperty("http.proxyPort", String.valueOf(freePort()));

        openGlobalScorecard();
        // The scorecard form starts its request before MenuCanvas shows it, so a request refused
        // at once can show the alert before the form, which then covers it; the alert's timer
        // still puts the form back after 1000 ms, which the test waits out.
        assertEquals("Press \"Back\" to go back to the Main Menu.", textWhenDone(game.hofForm));
        Thread.sleep(1200);
        back();

        // The submit form is already current when OK starts its request, so its alert shows over
        // it.
        openSubmitForm(500, "Cy");
        assertConnectionError();
        assertEquals("Press \"Back\" to go back to the Main Menu.", textWhenDone(game.competeForm));
        back();
    }

    @Test
    public void e_cancelEndsARunningRequestAndLeavesTheMenuShown() throws Exception {
        // held counts the two requests reaching the server; answer keeps each one waiting until
        // the test releases them. A cached pool lets the second be handled while the first waits.
        CountDownLatch held = new CountDownLatch(2), answer = new CountDownLatch(1);
        HttpServer slowReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slowReply.setExecutor(Executors.newCachedThreadPool());
        slowReply.createContext("/", exchange -> {
            held.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slowReply.start();
        System.setProperty("http.proxyPort", String.valueOf(slowReply.getAddress().getPort()));
        List<Throwable> uncaught = new Vector<>();
        // Exceptions escaping any thread are collected, so one thrown in a form's run after Cancel
        // closed its connection fails the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));

        openGlobalScorecard();
        // A count of 1 means the scorecard's request is held at the server, so Cancel lands while
        // it runs.
        GameDriver.waitFor(() -> held.getCount() == 1, "the scorecard's request is held");
        GameDriver.command("Cancel");
        openSubmitForm(700, "Di");
        GameDriver.waitFor(() -> held.getCount() == 0, "the score's request is held");
        GameDriver.command("Cancel");
        // Waits until no thread is inside run of a class whose name ends in Form, that is until
        // both request threads have ended; only then does the server answer.
        GameDriver.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().endsWith("Form") && frame.getMethodName().equals("run")),
                "Cancel has ended both requests");
        answer.countDown();
        slowReply.stop(0);

        // For the submit form, Cancel clears backCommand, so run returns without showing an alert
        // or bringing the form back over the menu.
        assertSame(game.menuCanvas, game.display.getCurrent());
        assertEquals("menu", game.menuCanvas.screenState);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }
}
