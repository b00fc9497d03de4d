/*
 * Runs the content update against a local Python server fed from src/test/resources/update.json.
 * It checks what the start that receives the update shows, what a later start shows, and what
 * stays when no server answers. startServer must run before Launcher.startApp so the app's request
 * finds the server, and stopServer ends the process after every test. Launcher.settle pumps the
 * main looper until the stored content version changes or the time runs out.
 */
package com.brimeria.android.topeleven;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content update from the content server's stand-in, stubs/server.py, on a data file of its own. */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {
    private Process server;

    private void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py", "src/test/resources/update.json")
                .inheritIO().start();
        // Tries up to 101 connections 50 ms apart, about five seconds in all, then rethrows the
        // last failure.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("mobile.example", 80)) {
                return;
            } catch (java.io.IOException notYet) {
                if (tries == 100) {
                    throw notYet;
                }
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waiting makes sure the process has exited before the next test may start another.
            server.waitFor();
        }
    }

    private static String contentVersion() {
        return AppTest.metadata().getString("version", null);
    }

    @Test
    public void newerContentIsShownMarkedAndStoredThenShownUnmarked() throws Exception {
        startServer();
        Activity main = Launcher.startApp();
        // Waits up to ten seconds for the stored content version to become "1", the sign that the
        // update was stored.
        Launcher.settle(() -> "1".equals(contentVersion()), 10000);

        // On the start that receives the update, new categories and articles carry the "(new)!"
        // mark, and Training, which the update lacks, is gone.
        assertEquals(Arrays.asList(
                "Tactics",
                "  Pick a formation",
                "Money & contracts (new)!",
                "  Keep a wage reserve",
                "  Check the wage bill (new)!",
                "Scouting (new)!",
                "  Watch the lower leagues (new)!"), Launcher.shownGuide(main));
        assertEquals("1", contentVersion());

        Activity again = Launcher.startApp();
        // Nothing signals completion here, so the looper runs for 1.5 seconds to let any request
        // from this start finish before the list is read.
        Launcher.settle(() -> false, 1500);
        // Content stored by the first start shows again without marks, and the version stays "1".
        assertEquals(Arrays.asList(
                "Tactics",
                "  Pick a formation",
                "Money & contracts",
                "  Keep a wage reserve",
                "  Check the wage bill",
                "Scouting",
                "  Watch the lower leagues"), Launcher.shownGuide(again));
        assertEquals("1", contentVersion());
    }

    @Test
    public void withTheServerDownTheBundledGuideStays() throws Exception {
        Activity main = Launcher.startApp();
        // No server is started, so the looper just runs 1.5 seconds to give any request its chance
        // before the checks.
        Launcher.settle(() -> false, 1500);

        assertEquals(AppTest.BUNDLED, Launcher.shownGuide(main));
        assertEquals(AppTest.BUNDLED, Launcher.shownGuide(Launcher.startApp()));
        assertEquals("0", contentVersion());
    }
}
