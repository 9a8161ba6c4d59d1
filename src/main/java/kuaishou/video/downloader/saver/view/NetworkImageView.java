/*
 * An image view that keeps itself square and loads a remote image on a background thread.
 * setImageURL stores the url and starts one ImageLoadThread, and the thread's results come back
 * through a handler bound to the main looper with a TaskMessageHandler callback. decodeBitmap
 * turns a stream into a bitmap that is subsampled to fit the view or screen size. The static
 * cropToSquare helper is also used by the video list to build thumbnails.
 */
package kuaishou.video.downloader.saver.view;

import app.download.TaskMessageHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import imageloader.ImageLoadThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This widget loads network images on a background thread.
 */
public class NetworkImageView extends AppCompatImageView {

    /* image url */
    public String url;

    /* whether the loading thread has been started */
    public boolean loading = false;

    /* compress image (default behavior) */
    public boolean compress = true;

    /* image mode, default 0 */
    public static final int DEFAULT_MODE;
    /**
     * Starts at DEFAULT_MODE, which the static block sets to 0.
     */
    public int mode = DEFAULT_MODE;
    public long fileSize;

    /* message handler */
    public Handler.Callback callback = new TaskMessageHandler(this);
    /**
     * Created in the constructor on the main looper, so messages from the loading thread are
     * handled on the UI thread; field initializers run first, so callback is already set when the
     * handler is built.
     */
    public final Handler handler;

    static {
        DEFAULT_MODE = 0;
    }

    /* Constructor */
    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // build a handler
        handler = new Handler(context.getMainLooper(), callback);
    }

    /**
     * Ignoring the height spec makes the height follow the width, so an exact width of 300 px
     * gives a 300 by 300 view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use the width spec for both sides to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setTextView(TextView textView) {
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long size) {
        fileSize = size;
    }

    /**
     * Only a call made while loading is false starts a thread; later calls just replace url.
     */
    public void setImageURL(String url) {
        this.url = url;
        if (!loading) {
            loading = true;
            ImageLoadThread thread = new ImageLoadThread(this);
            thread.start();
        }
    }

    /**
     * Reads the whole stream into memory, reads only the image bounds, picks a sample size against
     * the target dimensions, and then decodes the pixels. Returns null if the read fails.
     */
    public final Bitmap decodeBitmap(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int b;
        try {
            byte[] buffer = new byte[1024];
            while ((b = stream.read(buffer)) > -1) {
                output.write(buffer, 0, b);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A broken read is reported as a failed load.
            return null;
        }

        // Two separate streams over the same bytes are needed because the bounds pass consumes the
        // first one.
        ByteArrayInputStream boundsInput = new ByteArrayInputStream(output.toByteArray());
        ByteArrayInputStream pixelsInput = new ByteArrayInputStream(output.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsInput, null, options);

        final DisplayMetrics widthMetrics = getContext().getResources().getDisplayMetrics();
        // 检查是否设置了android:layout_width属性
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The target width falls back from the laid-out width to the layout param, then to the
        // maximum width, then to the screen width; MATCH_PARENT and WRAP_CONTENT are negative and
        // fall through.
        int dw = getWidth();
        if (dw <= 0) {
            dw = lp.width;
        }
        // 检查是否设置了最大宽度
        if (dw <= 0) {
            dw = getMaxWidth();
        }
        // getMaxWidth is Integer.MAX_VALUE when no maximum is set.
        if (dw <= 0 || dw == Integer.MAX_VALUE) {
            dw = widthMetrics.widthPixels;
        }

        final DisplayMetrics heightMetrics = getContext().getResources().getDisplayMetrics();
        // 检查是否设置了android:layout_height属性
        lp = getLayoutParams();
        int dh = getHeight();
        if (dh <= 0) {
            dh = lp.height;
        }
        // 检查是否设置了最大高度
        if (dh <= 0) {
            dh = getMaxHeight();
        }
        if (dh <= 0 || dh == Integer.MAX_VALUE) {
            dh = heightMetrics.heightPixels;
        }

        int rawWidth = options.outWidth;
        int rawHeight = options.outHeight;

        int inSampleSize = 1;
        // Example: a 4000 by 3000 image with a 1000 by 1000 target gives max(4, 3) = 4, so each
        // side is read at a quarter size.
        if (rawWidth > dw || rawHeight > dh) {
            // 计算实际缩放比例
            inSampleSize = Math.max(
                    Math.round(rawWidth / dw),
                    Math.round(rawHeight / dh)
            );
        }

        // BitmapFactory rounds the sample size down to a power of two, so a value of 3 decodes as
        // 2.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeStream(pixelsInput, null, options);
        return bitmap;
    }

    /**
     * Scales the shorter side down to maxWidth and keeps the top-left maxWidth square. The bitmap
     * is returned unchanged when either side is already at most maxWidth, and null is returned for
     * a null bitmap, a non-positive size or a failed scale.
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int maxWidth)
    {
        if (bitmap == null || maxWidth <= 0)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap image = bitmap;
        do {
            if (width <= maxWidth || height <= maxWidth) {
                break;
            }

            int large = Math.max(width, height);
            int small = Math.min(width, height);
            // Example: 400 by 300 with maxWidth 96 gives 400 * 96 / 300 = 128, so it is scaled to
            // 128 by 96 and then cropped to 96 by 96.
            int scale = large * maxWidth / small;

            int outWidth = width > height ? scale : maxWidth;
            int outHeight = width > height ? maxWidth : scale;
            // scale the height or width
            try {
                Bitmap bm = Bitmap.createScaledBitmap(image, outWidth, outHeight, true);
                // The crop starts at 0,0, so the right or bottom excess is discarded rather than
                // centered.
                image = Bitmap.createBitmap(bm, 0, 0, maxWidth, maxWidth);
                bm.recycle();
            } catch (Exception e) {
                return null;
            }
        } while (false);

        return image;
    }

    private String getURLPath() {
        StringBuilder builder = new StringBuilder();
        String [] array = url.split("/");
        for (String s : array) {
            builder.append(s);
        }
        return builder.toString();
    }
}
