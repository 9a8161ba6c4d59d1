/*
 * Drives GalleryActivity, which views one image set, by passing the set's media JSON as the
 * mediaData extra. The tests check the page indicator, the share and play intents it starts, and
 * the back button. Rows writes real files into the cache folder, so the shared URIs point at files
 * that exist.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.GalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {

    @Before
    public void setUp() throws Exception {
        // Resets the database singleton and FileProvider's cached folder roots, so URIs are built
        // for this test's folders.
        Rows.reset();
    }

    private static GalleryActivity open(String mediaData) {
        Intent intent = new Intent(Rows.app(), GalleryActivity.class).putExtra("mediaData", mediaData);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Runs the posted main-looper work so the pager has made its pages before the test reads
        // them.
        Rows.idle();
        return activity;
    }

    @Test
    public void viewerPagesSharesTheImageAndGoesBack() throws Exception {
        GalleryActivity activity = open(Rows.album("set", 3).mediaJson);
        TextView indicator = activity.findViewById(R.id.album_indicator);
        assertEquals("1/3", indicator.getText().toString());

        ((ViewPager2) activity.findViewById(R.id.album_pager)).setCurrentItem(2, false);
        // Jumping to index 2 with smooth scroll off and then idling should turn the indicator to
        // 3/3, which is index plus one.
        Rows.idle();
        assertEquals("3/3", indicator.getText().toString());

        activity.findViewById(R.id.album_share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent is wrapped inside it as EXTRA_INTENT;
        // its data and EXTRA_STREAM must be the same URI, for the third image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getData().getPath().endsWith("set_3.jpeg"));
        assertEquals(send.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        ImageView back = activity.findViewById(R.id.album_back);
        int white = activity.getResources().getColor(R.color.colorContent);
        // The back icon is expected to carry a colorContent tint in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP), back.getColorFilter());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSetWithABadEntryOrNoEntryShowsNoPage() {
        // There are two inputs: a list whose only entry has no file_path, and an empty string.
        // Each must give an empty pager and 0/0.
        for (String mediaData : new String[]{"{\"media_list\":[{\"is_video\":false}]}", ""}) {
            GalleryActivity activity = open(mediaData);
            assertEquals("0/0", ((TextView) activity.findViewById(R.id.album_indicator)).getText().toString());
            assertEquals(0, ((ViewPager2) activity.findViewById(R.id.album_pager)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aVideoInTheSetShowsAPlayBadgeAndIsSharedAsVideo() throws Exception {
        String path = Rows.file("clip.mp4", "mp4");
        GalleryActivity activity = open("{\"total\":1,\"media_list\":[{\"file_path\":\"" + path + "\",\"is_video\":true}]}");
        // ViewPager2 holds its pages in an inner RecyclerView at child 0, so the first page's
        // holder is reached through it.
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.album_pager)).getChildAt(0);
        View badge = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_is_video);
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        activity.findViewById(R.id.album_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
    }
}
