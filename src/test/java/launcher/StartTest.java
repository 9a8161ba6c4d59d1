package launcher;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kuaishou.video.downloader.saver.App;
import kuaishou.video.downloader.saver.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityThroughTheManifest() {
        Activity activity = Launcher.show("nav_home");
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getApplication() instanceof App);
        assertNotNull(((MainActivity) activity).getSupportActionBar());
    }
}
