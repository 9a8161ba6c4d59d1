/*
 * Downloads one picture for a NetworkImageView off the main thread and reports back through the
 * view's handler. It reads url, compress, decodeBitmap and handler from the view, so those must be
 * set before the thread starts.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kuaishou.video.downloader.saver.view.NetworkImageView;

/**
 * Fetches the view's url and hands the bitmap to the view's handler: what 0 with the bitmap, what -1
 * when it can't be loaded.
 */
public class ImageLoadThread extends Thread {
    public final NetworkImageView view;

    public ImageLoadThread(NetworkImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The message starts as a failure, so every path that doesn't reach a decoded bitmap still
        // sends -1, including a null result from decoding. Only IOException is caught, so any
        // other exception ends the thread with no message sent.
        Message msg = view.handler.obtainMessage();
        msg.what = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(view.url).openConnection();
            InputStream in = connection.getInputStream();
            // compress picks the view's own decodeBitmap instead of a plain decodeStream.
            Bitmap bitmap = view.compress ? view.decodeBitmap(in) : BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                msg.what = 0;
                msg.obj = bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.handler.sendMessage(msg);
    }
}
