package media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.LibVideoDb;
import launcher.Launcher;
import model.MediaItem;
import storage.AppStorage;

/** Test support: rows in LibVideoDb with real files in the app's folders, and list hosting. */
final class Rows {
    /** Fresh state per test: the database singleton, and FileProvider's cache of the folders. */
    static void reset() throws ReflectiveOperationException {
        // Drops the singleton so each test's rows go to the database of that test's own
        // application.
        LibVideoDb.instance = null;
        // FileProvider keeps its path roots in this private static map. Robolectric gives each
        // test new folders, so roots cached by an earlier test would not match the new files.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A second call with the same name overwrites the file. The content is written in the
     * platform's default charset.
     */
    static String file(String name, String content) throws IOException {
        File file = new File(AppStorage.getCachePath(app()), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file.getAbsolutePath();
    }

    static MediaItem video(String name) throws IOException {
        MediaItem item = new MediaItem();
        item.fileName = name;
        // For video("a") this writes a.mp4 holding "mp4 a".
        item.filePath = file(name + ".mp4", "mp4 " + name);
        item.shortUrl = "https://v.kuaishou.com/" + name;
        item.isVideo = true;
        return insert(item);
    }

    /** An image set: its images, and media_list naming them, as the download writes it. */
    static MediaItem album(String name, int images) throws IOException {
        StringBuilder list = new StringBuilder();
        MediaItem item = new MediaItem();
        for (int i = 1; i <= images; i++) {
            // For album("b", 2) this writes b_1.jpeg and b_2.jpeg, and filePath is the first. With
            // 0 images filePath stays null and media_list is empty.
            String path = file(name + "_" + i + ".jpeg", "jpeg " + name + i);
            if (i == 1) {
                item.filePath = path;
            }
            // Only entries after the first get a comma. Paths go in as they are, with no JSON
            // escaping.
            list.append(i == 1 ? "" : ",").append("{\"file_path\":\"").append(path).append("\",\"is_video\":false}");
        }
        item.fileName = name;
        item.shortUrl = "https://v.kuaishou.com/" + name;
        item.type = 1;
        // For two images this gives {"total":2,"media_list":[{...},{...}]}.
        item.mediaJson = "{\"total\":" + images + ",\"media_list\":[" + list + "]}";
        return insert(item);
    }

    static MediaItem insert(MediaItem item) {
        LibVideoDb.getInstance(app()).insert(item);
        return item;
    }

    /** Marks every row so far as a favourite. */
    static void likeAll() {
        LibVideoDb db = LibVideoDb.getInstance(app());
        for (MediaItem row : db.queryPage(1, 100, 0)) {
            row.isFavorite = true;
            db.updateFavorite(row);
        }
    }

    /** Opens a drawer destination in MainActivity, as the app does, and hands back its fragment. */
    static <F extends Fragment> F open(String destination) throws InterruptedException {
        return Launcher.shown(Launcher.show(destination));
    }

    static void scrollToEnd(ListView list) {
        // idle() lets the list lay out and bind the rows now in view.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    /** Opens a row's menu with its button and picks one of the seven actions. */
    static void menu(ListView list, int row, int action) {
        // getChildAt counts only the rows on screen, not adapter positions, so the row must be
        // visible.
        list.getChildAt(row).findViewById(kuaishou.video.downloader.saver.R.id.file_view).performClick();
        // The action is the index of the item in the row's dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saving runs on its own thread and reports through the main looper: wait for the toast. */
    static String awaitToast() throws InterruptedException {
        // Waits at most 250 × 20 ms, about 5 s. A toast left from earlier in the test ends the
        // wait at once.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
