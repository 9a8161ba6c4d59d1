/*
 * Lists downloaded media. onCreate reads the first page of 15 records from the local video
 * database and gives each one a thumbnail. The thumbnail is read from a JPEG cache under the app's
 * pictures directory, or it is built from a video frame or a square crop of the image and then
 * cached. Each record also gets an optional rounded avatar, and the list goes to
 * DownloadedFileAdapter. The scroll and item listeners receive this activity, so its public fields
 * are state they can reach. showSaveResult hides the progress bar and reports a save outcome code.
 */
package kuaishou.video.downloader.saver.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import analytics.EventTracker;
import app.api.FileSaver;
import app.api.LibVideoDb;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ItemClickListener;
import app.ui.listeners.ThumbnailScrollListener;

import app.media.DownloadedFileAdapter;
import app.ui.listeners.PathBuilder;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kuaishou.video.downloader.saver.R;

import actions.StarsClickListener;

import kuaishou.video.downloader.saver.view.NetworkImageView;

import model.MediaItem;

import storage.AppStorage;

public class DownloadedFileActivity extends AppCompatActivity {

    public DownloadedFileAdapter adapter;

    /**
     * Page number passed to queryPage; set to 1 before the first query.
     */
    public int pageIndex;
    public int thumbnailSize;
    /**
     * Set to true in onCreate; nothing in this class reads it.
     */
    public boolean firstLoad;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_file);
        firstLoad = true;
        pageIndex = 1;
        // Publishes the chosen download directory through a static field before the list is built.
        FileSaver.downloadDir = AppStorage.getDownloadPath(this);
        ImageView exitButton = findViewById(R.id.title_back);
        exitButton.setOnClickListener(new StarsClickListener(this));
        final Resources resources = getResources();
        // 96dp converted to pixels and rounded: at density 2.0, 96 * 2 + 0.5 = 192.5, which
        // truncates to 192.
        thumbnailSize = (int) (resources.getDisplayMetrics().density * 96f + 0.5f);
        ArrayList<MediaItem> items = new ArrayList<>();
        // Thumbnail cache directory, also handed to the scroll listener below.
        String thumbnailPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        String thumbPath;
        // First page of 15 rows; the result is cast, so queryPage has to return an ArrayList.
        ArrayList<MediaItem> medias = (ArrayList<MediaItem>) LibVideoDb.getInstance(this).queryPage(pageIndex, 15, 0);
        for (MediaItem media : medias) {
            File thumbnail;
            // Thumbnails are cached under the app's pictures directory using the media path plus
            // ".jpg" as the file name, the path encoded by PathBuilder as everywhere else.
            thumbPath = PathBuilder.appendEncodedName(media.filePath, new StringBuilder(thumbnailPath + "/"), ".jpg");
            thumbnail = new File(thumbPath);
            // An empty cache file counts as missing, so a thumbnail whose earlier write left
            // nothing is rebuilt.
            if (!thumbnail.exists() || thumbnail.length() == 0) {
                if (media.isVideo) {
                    // video
                    Bitmap bitmap = createThumbnail(media.filePath, this.thumbnailSize, this.thumbnailSize);
                    media.thumbnail = bitmap;
                    saveBitmap(bitmap, thumbnail.getAbsolutePath());
                } else {
                    // The image is decoded at full size before it is cropped.
                    Bitmap decodeBitmap = BitmapFactory.decodeFile(media.filePath);
                    media.thumbnail = NetworkImageView.cropToSquare(decodeBitmap, thumbnailSize);
                    saveBitmap(media.thumbnail, thumbnail.getAbsolutePath());
                }
            } else {
                // Cache hit: decoded without resizing, because the file was written from a
                // thumbnail already built at this size.
                media.thumbnail = BitmapFactory.decodeFile(thumbnail.getAbsolutePath());
            }
            if (media.avatarPath != null) {
                String avatarPath = media.avatarPath;
                File avatarFile = new File(avatarPath);
                if (avatarFile.exists()) {
                    // A zero-length avatar file is deleted and no avatar is set for this item.
                    if (avatarFile.length() == 0L) {
                        avatarFile.delete();
                    } else {
                        media.avatar = roundCorners(BitmapFactory.decodeFile(media.avatarPath));
                    }
                }
            }
            items.add(media);
        }
        adapter = new DownloadedFileAdapter(this, R.layout.adapter_video_file, items);

        ImageView backButton = findViewById(R.id.title_back);
        // Replaces the StarsClickListener set earlier on the same view, since a view holds one
        // click listener.
        backButton.setOnClickListener(new ActionClickListener(this));
        ListView lv = findViewById(R.id.list_view);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ItemClickListener(this));
        // The scroll listener gets the same items list the adapter shows, plus the thumbnail cache
        // path.
        lv.setOnScrollListener(new ThumbnailScrollListener(this, lv, thumbnailPath, items));
        progressBar = findViewById(R.id.saving_progress_bar);
        EventTracker.track("download_file");
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any file at that path. Every exception,
     * including one from a null bitmap, is printed and swallowed, so callers get no result.
     */
    public final void saveBitmap(Bitmap bitmap, String filePath) {
        try {
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the bitmap through a rounded-rectangle mask: the shape is filled first, then SRC_IN
     * keeps source pixels only where that shape was drawn, so the corners end up transparent. The
     * 100px radius is fixed, so a 200x200 avatar comes out as a full circle.
     */
    public final Bitmap roundCorners(Bitmap bitmap) {
        // A file that can't be decoded gives no avatar.
        if (bitmap == null) {
            return null;
        }
        // Under SRC_IN only the alpha of this fill matters; its grey never shows.
        final int color = 0xff424242;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 100f;
        paint.setAntiAlias(true);
        // Clears to fully transparent so that pixels outside the shape stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Takes a MINI_KIND frame from the video, then scales and centre-crops it to width by height,
     * recycling the intermediate bitmap. Returns null if either step throws.
     */
    public final Bitmap createThumbnail(String videoPath, int width, int height) {
        Bitmap result = null;
        try {
            result = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            result = ThumbnailUtils.extractThumbnail(result, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A result of 0 shows the success message; any other value shows the failure message.
     */
    public void showSaveResult(int result) {
        progressBar.setVisibility(View.GONE);
        String msg = getString(result == 0 ? R.string.save_success : R.string.save_failed);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
