/*
 * Runs HomeFragment end to end against StandInServer. It covers pasting from the clipboard,
 * parsing video and image-set links, the not-found and fallback paths, ads switched by log
 * replies, and cancelled or failed downloads. Parsing and downloading run off the main thread.
 * Tests therefore wait with HomeScreen.waitFor for a stored row or a shown text, or join the
 * fragment's download thread and then idle.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.LibVideoDb;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;
import model.MediaItem;
import standin.StandInServer;
import storage.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private HomeFragment fragment;

    @Before
    public void setUp() throws InterruptedException {
        fragment = HomeScreen.open();
    }

    private List<MediaItem> rows() {
        // Type 0 returns videos and albums alike, up to the first 15 rows.
        return LibVideoDb.getInstance(fragment.requireContext()).queryPage(1, 15, 0);
    }

    private void parse(String text) {
        fragment.binding.inputUrl.setText(text);
        fragment.binding.parse.performClick();
    }

    @Test
    public void shareLinkOnTheClipboardIsPastedAndClearEmptiesTheInput() throws InterruptedException {
        String share = "Look https://v.kuaishou.com/2jKq9xV copy the link";
        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before a new fragment opens, so that the new fragment pastes it as it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", share));
        HomeFragment resumed = HomeScreen.open();
        HomeScreen.idle();
        assertEquals(share, resumed.binding.inputUrl.getText().toString());
        assertEquals(View.VISIBLE, resumed.binding.clearButton.getVisibility());

        resumed.binding.clearButton.performClick();
        assertEquals("", resumed.binding.inputUrl.getText().toString());
        assertEquals(View.GONE, resumed.binding.clearButton.getVisibility());

        // Tapping the tips fills the input with an example link.
        resumed.binding.resultTips.performClick();
        assertEquals("https://www.kuaishou.com/short-video/3xu289xrkqjcxkc", resumed.binding.inputUrl.getText().toString());
    }

    @Test
    public void videoLinkParsesDownloadsAndIsSaved() throws Exception {
        parse("Morning walk https://v.kuaishou.com/2jKq9xV copy the link");
        HomeScreen.waitFor(() -> rows().size() == 1);

        MediaItem row = rows().get(0);
        // The link is cut out of the shared text, and the words around it are dropped.
        assertEquals("https://v.kuaishou.com/2jKq9xV", row.shortUrl);
        assertTrue(row.isVideo);
        assertEquals("Lin Walks", row.userName);
        // 262144 bytes, the full size served for this clip; the cancel test checks for less.
        assertEquals(262144, new File(row.filePath).length());
        // The name comes from the fetched title, not from the words pasted around the link.
        assertTrue(row.filePath, new File(row.filePath).getName().startsWith("Morning walk by the river walk"));
        assertEquals("Nickname: Lin Walks", fragment.binding.nicknameText.getText().toString());

        // Once the download is done, the button opens the file with ACTION_VIEW through the app's
        // FileProvider.
        fragment.binding.downloadButton.performClick();
        Intent open = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("kuaishou.video.downloader.saver.fileprovider", open.getData().getAuthority());
    }

    @Test
    public void imageSetLinkDownloadsEveryImageIntoOneAlbumRow() throws Exception {
        parse("https://v.kuaishouapp.com/s/Ph0tos3t");
        HomeScreen.waitFor(() -> rows().size() == 1);

        MediaItem album = rows().get(0);
        assertFalse(album.isVideo);
        // The whole set is one row: mediaCount and media_list both count 3, and each image file is
        // non-empty.
        assertEquals(3, album.mediaCount);
        JSONArray list = new JSONObject(album.mediaJson).getJSONArray("media_list");
        assertEquals(3, list.length());
        for (int i = 0; i < 3; i++) {
            assertTrue(new File(list.getJSONObject(i).getString("file_path")).length() > 0);
        }

        // For an album, the button opens GalleryActivity with the row's mediaJson, the same extra
        // GalleryFragment sends.
        fragment.binding.downloadButton.performClick();
        Intent open = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(album.mediaJson, open.getStringExtra("mediaData"));
    }

    @Test
    public void removedItemShowsVideoNotFound() throws Exception {
        parse("https://v.kuaishou.com/G0neV1d");
        String notFound = fragment.getString(R.string.video_not_found);
        HomeScreen.waitFor(() -> notFound.equals(fragment.binding.resultTips.getText().toString()));
        // Parse can be used again after the not-found answer.
        assertTrue(fragment.binding.parse.isEnabled());
    }

    @Test
    public void aDetailWithoutAuthorOrPhotoFallsBackToThePage() throws Exception {
        parse("https://v.kuaishou.com/Pr1v4te");
        // With no author or photo in the detail, the web view loads the pasted short link itself.
        HomeScreen.waitFor(() -> "https://v.kuaishou.com/Pr1v4te".equals(shadowOf(fragment.binding.webView).getLastLoadedUrl()));
    }

    @Test
    public void aVideoOnAnUnreachableHostParsesAndThenFailsToDownload() throws Exception {
        parse("https://v.kuaishou.com/CdnD0wn");
        // Parsing succeeds here, so only the later download fails.
        HomeScreen.waitFor(() -> "Nickname: Kai City".equals(fragment.binding.nicknameText.getText().toString()));

        fragment.binding.downloadButton.performClick();
        fragment.videoDownload.join();
        HomeScreen.idle();
        assertEquals(fragment.getString(R.string.download_failed), fragment.binding.statusText.getText().toString());
    }

    @Test
    public void logRepliesSwitchAdsOnAndOff() throws Exception {
        // The log reply that comes with a parse sets preference A; a link whose item is gone still
        // gets that reply.
        StandInServer.setAds(1);
        parse("https://v.kuaishou.com/G0neV1d");
        HomeScreen.waitFor(() -> AppStorage.isAdsEnabled(fragment.requireContext()));

        StandInServer.setAds(0);
        parse("https://v.kuaishou.com/G0neV1d");
        HomeScreen.waitFor(() -> !AppStorage.isAdsEnabled(fragment.requireContext()));
    }

    @Test
    public void textWithoutLinkShowsTheTips() {
        parse("just some words");
        // The tips are set during the click itself, with no wait.
        assertEquals(fragment.getString(R.string.text_search_input_tips), fragment.binding.resultTips.getText().toString());
        assertTrue(fragment.binding.tipsLayout.isShown());
    }

    private void parsedVideo(String videoUrl) {
        fragment.mediaInfo.isVideo = true;
        fragment.mediaInfo.fileSize = 1;
        fragment.mediaInfo.description = "clip";
        fragment.mediaInfo.shortUrl = "https://v.kuaishou.com/2jKq9xV";
        fragment.mediaInfo.videoUrl = videoUrl;
        // Fills mediaInfo as a parsed video would be and puts the button in its download state.
        fragment.binding.downloadButton.setText(R.string.download_btn);
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        parsedVideo("https://www.kuaishou.com/media/3xu289xrkqjcxkc.mp4");
        fragment.binding.downloadButton.performClick();
        // The second click, made while the first download runs, cancels it.
        fragment.binding.downloadButton.performClick();
        fragment.videoDownload.join();
        HomeScreen.idle();

        // The partial file stays shorter than the full 262144 bytes, and no row is stored.
        assertTrue(new File(fragment.mediaInfo.filePath).length() < 262144);
        assertEquals(0, rows().size());
        assertEquals(fragment.getString(R.string.download_btn), fragment.binding.downloadButton.getText().toString());
    }

    @Test
    public void serverFailureShowsDownloadFailed() throws Exception {
        // The server answers this path with a failure, which the screen reports as
        // download_failed.
        parsedVideo("https://www.kuaishou.com/media/missing.mp4");
        fragment.binding.downloadButton.performClick();
        fragment.videoDownload.join();
        HomeScreen.idle();

        assertEquals(fragment.getString(R.string.download_failed), fragment.binding.statusText.getText().toString());
        assertEquals(fragment.getString(R.string.download_btn), fragment.binding.downloadButton.getText().toString());
    }
}
