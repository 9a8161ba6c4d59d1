/*
 * Shows a full-screen pager over the media described by the mediaData intent extra, a JSON string.
 * Each entry of its media_list array becomes a FileEntry with its path, an optional name, a video
 * flag and a decoded preview bitmap. The entries are kept in mediaItems and handed to
 * AlbumAdapter. A page callback keeps the n/total indicator and currentPosition in step with the
 * page shown.
 */
package kuaishou.video.downloader.saver.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.listeners.ActionClickListener;

import app.media.AlbumAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import kuaishou.video.downloader.saver.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import media.FileEntry;

import actions.StarsClickListener;

public class GalleryActivity extends AppCompatActivity {

    public TextView indicator;
    public ImageView backButton;
    public ImageView shareButton;
    /**
     * Index of the page shown, updated by the page callback; 0 until a page is selected.
     */
    public int currentPosition = 0;
    public boolean loaded;
    public FileEntry[] mediaItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        loaded = true;
        FileEntry[] media_list = null;
        int count = 1;

        String mediaData = getIntent().getStringExtra("mediaData");
        // Only an empty string skips parsing; any other value, including a null extra, goes to the
        // JSON parser.
        if (!"".equals(mediaData)) {
            try {
                JSONArray medias = new JSONObject(mediaData).getJSONArray("media_list");
                count = medias.length();
                media_list = new FileEntry[count];
                for (int j = 0; j < count; j++) {
                    FileEntry item = new FileEntry();
                    // file_path is read twice, so the URI and the path hold the same value.
                    String mediaUri = medias.getJSONObject(j).getString("file_path");
                    // An entry without file_name gets an empty title.
                    String title = medias.getJSONObject(j).has("file_name") ? medias.getJSONObject(j).getString("file_name") : "";
                    String mediaPath = medias.getJSONObject(j).getString("file_path");
                    Bitmap preview;
                    // Sets of up to 10 are decoded at full size. Larger sets use inSampleSize 4,
                    // which keeps a quarter of each dimension, so 4000x3000 becomes 1000x750, a
                    // sixteenth of the pixels.
                    if (count <= 10) {
                        preview = BitmapFactory.decodeFile(mediaPath);
                    } else {
                        preview = BitmapFactory.decodeFile(mediaPath, new BitmapFactory.Options() {{
                            inSampleSize = 4;
                        }});
                    }
                    item.name = title;
                    item.uri = mediaUri;
                    item.path = mediaPath;
                    item.thumbnail = preview;
                    // optBoolean gives false when is_video is missing.
                    item.isVideo = medias.getJSONObject(j).optBoolean("is_video");
                    item.selected = false;
                    media_list[j] = item;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad entry shows an empty set rather than pages with no entry.
                media_list = new FileEntry[0];
                count = 0;
            }
        } else {
            media_list = new FileEntry[0];
            count = 0;
        }
        mediaItems = media_list;
        // Hides the status bar for the full-screen viewer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById(R.id.album_back);
        backButton.setColorFilter(getResources().getColor(R.color.colorContent));
        backButton.setOnClickListener(new StarsClickListener(GalleryActivity.this));
        shareButton = findViewById(R.id.album_share);
        shareButton.setColorFilter(getResources().getColor(R.color.colorContent));
        shareButton.setOnClickListener(new ActionClickListener(GalleryActivity.this));
        indicator = findViewById(R.id.album_indicator);
        // The counter starts at 1 of the parsed count, or 0/0 for an empty set.
        indicator.setText(String.format(Locale.getDefault(), "%d/%d", Math.min(1, count), count));
        ViewPager2 pager = findViewById(R.id.album_pager);
        pager.setAdapter(new AlbumAdapter(this, mediaItems));
        // Copied into a final local so the anonymous callback can capture it.
        final int total = count;
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero, so position 2 shows 3/total.
                indicator.setText(String.format(Locale
                                .getDefault(),
                        "%d/%d",
                        position + 1,
                        total));
                currentPosition = position;
            }
        };
        pager.registerOnPageChangeCallback(pageCallback);
    }

}
