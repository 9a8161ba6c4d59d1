/*
 * Runs each action of a row's menu across the lists: open, copy link, favourite, save, rename,
 * delete and delete all. Rows inserts rows backed by real files in the cache folder, and Rows.open
 * shows a list screen in MainActivity. Rows.menu then taps the row's file_view button and picks an
 * item by index from the latest alert dialog. Each test checks the toast, the database, the files
 * on disk and what the list shows.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.LibVideoDb;
import app.util.Md5Hex;
import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.ui.favorite.FavoriteFragment;
import kuaishou.video.downloader.saver.ui.gallery.GalleryFragment;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;
import launcher.Launcher;
import model.MediaItem;
import storage.AppStorage;

/** Each row-menu action through MediaMenuClickListener, spread over the four lists. */
@RunWith(RobolectricTestRunner.class)
public class MediaMenuTest {
    /**
     * These are the item indexes of the row menu, passed by Rows.menu to clickOnItem, so they must
     * match the order in which the dialog lists its items.
     */
    private static final int OPEN = 0, COPY_LINK = 1, FAVORITE = 2, SAVE = 3, RENAME = 4, DELETE = 5, DELETE_ALL = 6;

    private LibVideoDb db;

    @Before
    public void setUp() throws Exception {
        Rows.reset();
        // The instance is fetched after reset, so it is the one built for this test.
        db = LibVideoDb.getInstance(Rows.app());
    }

    private ListView downloads() {
        // Builds a new DownloadedFileActivity on each call and returns its list, which holds
        // videos and sets alike.
        return Robolectric.buildActivity(DownloadedFileActivity.class).setup().get().findViewById(R.id.list_view);
    }

    private static String string(int id) {
        return Rows.app().getString(id);
    }

    @Test
    public void openPlaysTheVideo() throws Exception {
        Rows.video("clip");
        VideoFragment fragment = Rows.open("nav_video");
        Rows.menu(fragment.binding.listView, 0, OPEN);

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
    }

    @Test
    public void favouriteTogglesAndIsStored() throws Exception {
        Rows.video("clip");
        VideoFragment fragment = Rows.open("nav_video");
        ListView list = fragment.binding.listView;

        Rows.menu(list, 0, FAVORITE);
        assertEquals(string(R.string.add_to_favorite_success), ShadowToast.getTextOfLatestToast());
        // The test expects a type 3 page to hold favourites: one row after the first toggle and
        // none after the second.
        assertEquals(1, db.queryPage(1, 15, 3).size());
        // The row's favourite mark shows without rebuilding the list.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.favorite).getVisibility());

        Rows.menu(list, 0, FAVORITE);
        assertEquals(string(R.string.add_to_favorite_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.queryPage(1, 15, 3).size());
    }

    @Test
    public void saveCopiesEveryImageOfASet() throws Exception {
        // The two-image set is liked so that it appears in the favourite list. The saved copies
        // end in .jpg, while the cached sources end in .jpeg.
        Rows.album("set", 2);
        Rows.likeAll();
        FavoriteFragment fragment = Rows.open("nav_favorite");
        Rows.menu(fragment.binding.listView, 0, SAVE);

        // Saving reports back through the main looper, so the test waits for the toast before
        // checking files. The progress bar must be hidden again afterwards.
        assertEquals(string(R.string.save_success), Rows.awaitToast());
        assertTrue(new File(AppStorage.getDownloadPath(Rows.app()), "set_1.jpg").exists());
        assertTrue(new File(AppStorage.getDownloadPath(Rows.app()), "set_2.jpg").exists());
        assertEquals(View.GONE, fragment.binding.progressBar.getVisibility());
    }

    @Test
    public void savingTwiceKeepsBothCopies() throws Exception {
        MediaItem clip = Rows.video("clip");
        ListView list = downloads();
        for (int i = 0; i < 2; i++) {
            // The toast is cleared each round; otherwise awaitToast would return the first save's
            // toast at once.
            ShadowToast.reset();
            Rows.menu(list, 0, SAVE);
            assertEquals(string(R.string.save_success), Rows.awaitToast());
        }
        String[] saved = new File(AppStorage.getDownloadPath(Rows.app())).list();
        Arrays.sort(saved);
        assertEquals(2, saved.length);
        assertEquals("clip.mp4", saved[0]);
        // The second save keeps clip.mp4 and writes a copy with a three-digit suffix, for example
        // clip_123.mp4, which sorts after it because '_' comes after '.'. The first copy still
        // holds the source's bytes.
        assertTrue(saved[1].matches("clip_\\d{3}\\.mp4"));
        assertEquals("mp4 clip", new String(Files.readAllBytes(new File(AppStorage.getDownloadPath(Rows.app()), "clip.mp4").toPath())));
        // The cached source stays in place, because saving copies it.
        assertTrue(new File(clip.filePath).exists());
    }

    @Test
    public void aMissingFileIsReportedAsNotSaved() throws Exception {
        MediaItem clip = Rows.video("clip");
        ListView list = downloads();
        // The file is removed after the list is built, so the row is still shown but saving it
        // must fail.
        new File(clip.filePath).delete();
        Rows.menu(list, 0, SAVE);

        assertEquals(string(R.string.save_failed), Rows.awaitToast());
    }

    @Test
    public void renameMovesTheFileAndTheRow() throws Exception {
        MediaItem clip = Rows.video("clip");
        ListView list = downloads();
        Rows.menu(list, 0, RENAME);
        // The name is typed without an extension, and the moved file keeps .mp4 in the cache
        // folder.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_item)).setText("holiday");
        dialog.findViewById(R.id.rename_confirm).performClick();
        Rows.idle();

        File renamed = new File(AppStorage.getCachePath(Rows.app()), "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(new File(clip.filePath).exists());
        MediaItem row = db.queryPage(1, 15, 0).get(0);
        assertEquals("holiday", row.fileName);
        // The row points at the new path, and the visible row text is renamed without reopening
        // the list.
        assertEquals(renamed.getAbsolutePath(), row.filePath);
        assertEquals("holiday", ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFilesTheThumbnailAndTheRow() throws Exception {
        MediaItem set = Rows.album("set", 2);
        GalleryFragment fragment = Rows.open("nav_gallery");
        // The gallery list made this thumbnail from the set's first image path. Delete must remove
        // it together with both images.
        File thumbnail = new File(Rows.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Md5Hex.format(set.filePath) + ".jpg");
        assertTrue(thumbnail.exists());

        Rows.menu(fragment.binding.listView, 0, DELETE);
        // Nothing is deleted until del_confirm in the confirm dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm).performClick();

        assertFalse(new File(set.filePath).exists());
        assertFalse(new File(AppStorage.getCachePath(Rows.app()), "set_2.jpeg").exists());
        assertFalse(thumbnail.exists());
        assertEquals(0, db.queryPage(1, 15, 0).size());
        assertEquals(0, fragment.adapter.getCount());
    }

    @Test
    public void aRowDeletedInTheVideoListStaysGoneWhenTheListIsMadeAgain() throws Exception {
        Rows.video("a");
        Rows.video("b");
        VideoFragment fragment = Rows.open("nav_video");
        // After the delete, the test opens settings from the toolbar and then navigates up. The
        // video fragment is therefore shown again and must still list one row.
        Rows.menu(fragment.binding.listView, 0, DELETE);
        ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm).performClick();
        assertEquals(1, fragment.adapter.getCount());

        MainActivity main = (MainActivity) fragment.requireActivity();
        main.binding.appBarMain.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Rows.idle();
        main.onSupportNavigateUp();
        VideoFragment again = Launcher.shown(main);
        assertEquals(1, again.adapter.getCount());
    }

    @Test
    public void deleteKeepsCopiesInThePublicFolder() throws Exception {
        // These rows point directly at files in the public download folder. Deleting them from the
        // video list and from the gallery list removes the rows but must keep the files.
        File folder = new File(AppStorage.getDownloadPath(Rows.app()));
        folder.mkdirs();
        File kept = new File(folder, "clip.mp4");
        File photo = new File(folder, "set_1.jpg");
        kept.createNewFile();
        photo.createNewFile();
        MediaItem clip = new MediaItem();
        clip.filePath = kept.getAbsolutePath();
        clip.isVideo = true;
        Rows.insert(clip);
        MediaItem set = new MediaItem();
        set.filePath = photo.getAbsolutePath();
        // The set's media_list also names the photo, so the gallery delete sees that path twice.
        set.mediaJson = "{\"total\":1,\"media_list\":[{\"file_path\":\"" + photo + "\"}]}";
        Rows.insert(set);

        for (String screen : new String[]{"nav_video", "nav_gallery"}) {
            Rows.menu(Rows.open(screen).requireView().findViewById(R.id.list_view), 0, DELETE);
            ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm).performClick();
        }
        assertTrue(kept.exists());
        assertTrue(photo.exists());
        assertEquals(0, db.queryPage(1, 15, 0).size());
    }

    @Test
    public void deleteAllEmptiesTheListAndTheFolder() throws Exception {
        Rows.video("a");
        Rows.video("b");
        Rows.likeAll();
        FavoriteFragment fragment = Rows.open("nav_favorite");
        assertEquals(2, fragment.adapter.getCount());

        Rows.menu(fragment.binding.listView, 0, DELETE_ALL);
        ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm).performClick();

        assertEquals(0, fragment.adapter.getCount());
        assertEquals(0, db.queryPage(1, 15, 0).size());
        // Delete all also empties the cache folder, where Rows writes every test file.
        assertEquals(0, new File(AppStorage.getCachePath(Rows.app())).list().length);
    }

    @Test
    public void copyLinkFillsTheClipboard() throws Exception {
        MediaItem set = Rows.album("set", 1);
        GalleryFragment fragment = Rows.open("nav_gallery");
        Rows.menu(fragment.binding.listView, 0, COPY_LINK);

        assertEquals(string(R.string.clipboard_copy_is_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(set.shortUrl, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anEmptyLinkIsNotCopied() throws Exception {
        // This row has no shortUrl, so copy link must show the empty-link toast and leave the
        // clipboard with no primary clip.
        MediaItem clip = new MediaItem();
        clip.fileName = "clip";
        clip.filePath = Rows.file("clip.mp4", "mp4");
        clip.isVideo = true;
        Rows.insert(clip);
        ListView list = downloads();
        Rows.menu(list, 0, COPY_LINK);

        assertEquals(string(R.string.clipboard_url_is_empty), ShadowToast.getTextOfLatestToast());
        assertNull(clipboard().getPrimaryClip());
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) Rows.app().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
