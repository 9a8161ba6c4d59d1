/*
 * Drives HomeFragment's download button with a hand-filled mediaInfo. It checks the file-name
 * rules and that cancelled or failed downloads store no row. Each test joins the download thread
 * it started, then idles the main looper before checking the UI.
 */
package home;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.LibVideoDb;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;
import time.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private HomeFragment fragment;

    @Before
    public void setUp() throws InterruptedException {
        fragment = HomeScreen.open();
        // The author name feeds the author-first format and the fallback name.
        fragment.mediaInfo.userName = "author";
        fragment.mediaInfo.fileSize = 1;
    }

    /** Clicks download for a parsed image set; its names are set before any network use. */
    private String nameFor(String title, int format) throws InterruptedException {
        // commit(), so that the format is stored before the click reads it.
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit().putInt("format_name", format).commit();
        fragment.mediaInfo.description = title;
        // An empty image list sends the click down the image-set path with no image to fetch.
        fragment.mediaInfo.imageListJson = "[]";
        fragment.binding.downloadButton.performClick();
        fragment.galleryDownload.join();
        String path = fragment.mediaInfo.filePath;
        // Strips the cache folder with its slash and the last four characters. Example:
        // appCacheDir + "/author_clip .mp4" yields "author_clip ".
        return path.substring(fragment.appCacheDir.length() + 1, path.length() - ".mp4".length());
    }

    @Test
    public void titleKeepsLettersDigitsHanAndCommas() throws InterruptedException {
        assertEquals("Hello, 世界 tag2 ", nameFor("Hello, 世界! #tag2/", 0));
    }

    @Test
    public void titleWithNothingLeftFallsBackToAuthorAndTime() throws InterruptedException {
        fragment.mediaInfo.uploadTime = 1683000000000L;
        // Nothing of "#!?" survives, so the name becomes the author, an underscore and the
        // 14-digit upload time.
        assertEquals("author_" + TimeFormatter.format(1683000000000L), nameFor("#!?", 0));
    }

    @Test
    public void formatNameOnePutsTheAuthorFirst() throws InterruptedException {
        // Both formats leave a space after the title, as this case and the first one show.
        assertEquals("author_clip ", nameFor("clip", 1));
    }

    @Test
    public void namesAreCutAt80Characters() throws InterruptedException {
        // 100 letters plus that space are cut to 80, so the cut comes after the space is added.
        assertEquals("a".repeat(80), nameFor("a".repeat(100), 0));
    }

    @Test
    public void cancellingAnImageSetSavesNoAlbum() throws InterruptedException {
        fragment.mediaInfo.description = "set";
        fragment.mediaInfo.imageListJson = "[\"https://www.kuaishou.com/upic/2023/05/01/14/3xg4ll3ry5pic_1.jpg\","
                + "\"https://www.kuaishou.com/upic/2023/05/01/14/3xg4ll3ry5pic_2.jpg\"]";
        fragment.binding.downloadButton.performClick();
        // The second click, made while the set is still downloading, cancels it.
        fragment.binding.downloadButton.performClick();
        fragment.galleryDownload.join();
        HomeScreen.idle();
        // Type 0 lists videos and albums alike, as HomeJobsTest's rows show, so a size of 0 means
        // nothing was stored.
        assertEquals(0, LibVideoDb.getInstance(fragment.requireContext()).queryPage(1, 15, 0).size());
        assertEquals(fragment.getString(R.string.download_btn), fragment.binding.downloadButton.getText().toString());
    }

    @Test
    public void brokenVideoDownloadIsReportedFailedAndNotSaved() throws InterruptedException {
        fragment.mediaInfo.isVideo = true;
        // Port 1 cannot be reached, so the download fails.
        fragment.mediaInfo.videoUrl = "https://www.kuaishou.com:1/media/clip.mp4";
        fragment.binding.downloadButton.performClick();
        fragment.videoDownload.join();
        HomeScreen.idle();
        assertEquals(fragment.getString(R.string.download_failed), fragment.binding.statusText.getText().toString());
        assertEquals(0, LibVideoDb.getInstance(fragment.requireContext()).queryPage(1, 15, 0).size());
    }

    @Test
    public void brokenImageDownloadIsReportedFailedAndNotSaved() throws InterruptedException {
        fragment.mediaInfo.imageListJson = "[\"https://www.kuaishou.com:1/upic/a.jpg\"]";
        fragment.binding.downloadButton.performClick();
        fragment.galleryDownload.join();
        HomeScreen.idle();
        assertEquals(fragment.getString(R.string.download_failed), fragment.binding.statusText.getText().toString());
        assertEquals(0, LibVideoDb.getInstance(fragment.requireContext()).queryPage(1, 15, 0).size());
    }
}
