package home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.api.LibVideoDb;
import launcher.Launcher;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;

/** Opens the home screen in MainActivity, as the app starts, and waits on the app's threads. */
final class HomeScreen {

    static HomeFragment open() throws InterruptedException {
        // Drops the database held over from an earlier test, so this run does not reuse it.
        LibVideoDb.instance = null;
        return Launcher.shown(Launcher.show("nav_home"));
    }

    /** Runs the main looper until done holds; the worker threads post to it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 s. Each pass drains the main looper and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        // Drains what was posted in the pass that made done true.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
