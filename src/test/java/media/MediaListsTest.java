/*
 * Checks the four media lists against rows that Rows puts into LibVideoDb: the downloads activity,
 * plus the video, gallery and favourite screens in MainActivity. For each list it checks which
 * rows are shown, that scrolling to the end loads a second page, how thumbnails and avatars are
 * made, and what a tap starts. The lists show 15 rows at first, so the tests insert 16 to force a
 * second page.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.util.Md5Hex;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.favorite.FavoriteFragment;
import kuaishou.video.downloader.saver.ui.gallery.GalleryFragment;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {

    @Before
    public void setUp() throws Exception {
        // Gives each test a fresh database and FileProvider cache.
        Rows.reset();
    }

    @Test
    public void downloadsListShowsEveryRowPagesOnScrollAndGoesBack() throws Exception {
        // The set goes in first, and each video follows a 2 ms pause that keeps the insert times
        // apart. The test then expects the set last, at index 15, once page two loads.
        Rows.album("oldest", 1);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(2);
            Rows.video("v" + i);
        }
        DownloadedFileActivity activity = Robolectric.buildActivity(DownloadedFileActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Before any scroll, only the first page of 15 is listed.
        assertEquals(15, list.getAdapter().getCount());

        // Selecting the last row and idling the looper makes the list fetch page two, which here
        // holds the one remaining row.
        Rows.scrollToEnd(list);
        assertEquals(16, list.getAdapter().getCount());
        // an image set on a later page gets its thumbnail from the image, not a video frame
        assertEquals("oldest", activity.adapter.getItem(15).fileName);
        assertNotNull(activity.adapter.getItem(15).thumbnail);

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsListCachesThumbnailsUnderTheEncodedPath() throws Exception {
        MediaItem set = Rows.album("set", 2);
        DownloadedFileActivity activity = Robolectric.buildActivity(DownloadedFileActivity.class).setup().get();

        assertNotNull(activity.adapter.getItem(0).thumbnail);
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The cached thumbnail is named Md5Hex of the set's first image path plus .jpg, in the
        // app's external Pictures folder.
        assertTrue(new File(pictures, Md5Hex.format(set.filePath) + ".jpg").exists());
    }

    /**
     * Native graphics makes bitmap decoding real, so the avatar file, which holds text bytes
     * rather than an image, fails to decode and the row's avatar stays null.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadsListLeavesOutAnAvatarThatCannotBeDecoded() throws Exception {
        MediaItem clip = new MediaItem();
        clip.fileName = "clip";
        clip.filePath = Rows.file("clip.mp4", "mp4");
        clip.avatarPath = Rows.file("avatar_clip.jpg", "part of a jpeg");
        clip.isVideo = true;
        Rows.insert(clip);
        DownloadedFileActivity activity = Robolectric.buildActivity(DownloadedFileActivity.class).setup().get();
        assertNull(activity.adapter.getItem(0).avatar);
    }

    @Test
    public void videoListShowsVideosOnlyAndPagesOnScroll() throws Exception {
        // An image set sits among 16 videos; the video list must leave it out, so page two holds
        // one video.
        Rows.album("set", 2);
        for (int i = 0; i < 16; i++) {
            Rows.video("v" + i);
        }
        VideoFragment fragment = Rows.open("nav_video");
        ListView list = fragment.binding.listView;
        assertEquals(15, list.getAdapter().getCount());

        Rows.scrollToEnd(list);
        assertEquals(16, list.getAdapter().getCount());
        assertTrue(fragment.adapter.getItem(15).isVideo);
    }

    @Test
    public void galleryListShowsImageSetsAndPagesOnScroll() throws Exception {
        // One video sits among 16 sets of one image each; the gallery pages only the sets, so the
        // last one counts 1.
        Rows.video("video");
        for (int i = 0; i < 16; i++) {
            Rows.album("set" + i, 1);
        }
        GalleryFragment fragment = Rows.open("nav_gallery");
        assertEquals(15, fragment.binding.listView.getAdapter().getCount());

        Rows.scrollToEnd(fragment.binding.listView);
        assertEquals(16, fragment.binding.listView.getAdapter().getCount());
        assertEquals(1, fragment.adapter.getItem(15).mediaCount);
    }

    @Test
    public void favouriteListShowsFavouritesOnly() throws Exception {
        // likeAll marks only the rows that exist when it runs, so the later video stays plain.
        Rows.video("liked");
        Rows.likeAll();
        Rows.video("plain");

        FavoriteFragment fragment = Rows.open("nav_favorite");
        assertEquals(1, fragment.binding.listView.getAdapter().getCount());
        assertEquals("liked", fragment.adapter.getItem(0).fileName);
    }

    @Test
    public void tapOpensAVideoInAPlayer() throws Exception {
        Rows.video("clip");
        VideoFragment fragment = Rows.open("nav_video");
        ListView list = fragment.binding.listView;
        // performItemClick at position 0 fires the list's item listener as a tap on the first row
        // would.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The player receives a content URI, not a file path.
        assertEquals("content", intent.getData().getScheme());
    }

    @Test
    public void tapOpensAnImageSetInTheViewer() throws Exception {
        MediaItem set = Rows.album("set", 2);
        DownloadedFileActivity activity = Robolectric.buildActivity(DownloadedFileActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The tap on a set opens GalleryActivity and passes the row's media JSON unchanged as
        // mediaData.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(set.mediaJson, intent.getStringExtra("mediaData"));
    }
}
