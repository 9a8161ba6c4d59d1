package launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.download.RegisterThread;
import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.AboutActivity;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the Android host. It creates App and MainActivity from the
 * manifest, as Android does, shows the screen named by -Dstart.screen (a drawer destination such
 * as nav_home, or GalleryActivity, DownloadedFileActivity, AboutActivity) and saves a PNG of the
 * window as target/screen-NAME.png. Run: mvn -q test -Dtest=Launcher -Dstart.screen=nav_home
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Starts the stand-in servers and the app as a new process, waits for the first start's
     * registration, and shows the screen; returns its activity.
     */
    public static Activity show(String screen) throws InterruptedException {
        // The servers start before the activity is built, because setup already starts the
        // registration that the loop below waits for.
        StandInServer.start();
        // Static state outlives one activity, so it is reset to behave like a fresh process.
        MainActivity.installPromptShown = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10 s for each RegisterThread, so the screen is shown only after registration
        // ends or times out.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RegisterThread) {
                thread.join(10000);
            }
        }
        Activity shown = main;
        if (screen.startsWith("nav_")) {
            // Resolves the destination id from its name, e.g. nav_home to R.id.nav_home.
            // Navigating to the current destination would push it a second time.
            int id = main.getResources().getIdentifier(screen, "id", main.getPackageName());
            NavController navController = Navigation.findNavController(main, R.id.nav_host_fragment_content_main);
            if (navController.getCurrentDestination().getId() != id) {
                navController.navigate(id);
            }
        } else {
            // Any other name opens DownloadedFileActivity.
            Class<? extends Activity> type = screen.equals("GalleryActivity") ? GalleryActivity.class
                    : screen.equals("AboutActivity") ? AboutActivity.class : DownloadedFileActivity.class;
            // An empty mediaData extra opens the gallery with no pages.
            shown = Robolectric.buildActivity(type, new Intent(main, type).putExtra("mediaData", "")).setup().get();
        }
        // Advances the main looper by 2 s, so posted and delayed work has run before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shown;
    }

    /** The fragment that MainActivity's navigation host shows now. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F shown(Activity main) {
        // Runs pending main-thread work first, so a navigation in progress has produced its
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        // The cast is unchecked, so a wrong F fails only where the caller assigns the result.
        return (F) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("start.screen", "nav_home");
        View window = show(screen).getWindow().getDecorView();
        // The configured screen is 360x640 dp at xhdpi (2x), so the window is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Resolved against the working directory. FileOutputStream fails if target/ does not exist
        // there.
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
