/*
 * One Handler.Callback serving four kinds of sender, chosen by which constructor ran: 0 gallery
 * download, 1 registration, 2 suggest task, 3 network image view. handleMessage switches on kind,
 * casts target back and acts on the main thread. It updates download UI and saves a finished
 * gallery to the library database, stores registration credentials, resets the suggest form with a
 * toast, or shows a loaded bitmap, rounded when asked. Every branch returns false.
 */
package app.download;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import storage.AppStorage;

import app.api.LibVideoDb;
import app.api.DetailApi;

import app.util.Md5Hex;

import java.util.Locale;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.other.SuggestFragment;
import kuaishou.video.downloader.saver.view.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import model.MediaItem;

public final class TaskMessageHandler implements Handler.Callback {
    public final Object target;
    /**
     * Set only by the constructors and decides how target is cast.
     */
    public final int kind;

    public TaskMessageHandler(GalleryDownloadThread thread) {
        this.kind = 0;
        this.target = thread;
    }

    public TaskMessageHandler(RegisterThread thread) {
        this.kind = 1;
        this.target = thread;
    }

    public TaskMessageHandler(SuggestTask task) {
        this.kind = 2;
        this.target = task;
    }

    public TaskMessageHandler(NetworkImageView imageView) {
        this.kind = 3;
        this.target = imageView;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                GalleryDownloadThread thread = (GalleryDownloadThread) this.target;
                // The fragment sees every download message before the local UI handling below.
                thread.fragment.handleDownloadMessage(message);
                // Download update logic
                if (message.what == 0) {
                    // Start (0): arg2 becomes the bar maximum; with 0 completed of 3 the text
                    // reads item 1 of 3.
                    thread.progressBar.setVisibility(View.VISIBLE);
                    thread.progressBar.setMax(message.arg2);
                    thread.statusText.setText(String.format(thread.context.getString(R.string.start_downloading_gallery), thread.completed + 1, thread.total));
                } else if (message.what == 1) {
                    thread.progressBar.setProgress(message.arg1);
                    // Percent is arg1 / arg2 * 100 as a float, e.g. 512 of 2048 bytes gives 25.0.
                    thread.statusText.setText(String.format(thread.context.getString(R.string.downloading_gallery), thread.completed + 1, thread.total, message.arg1 * 1f / message.arg2 * 100));
                } else if (message.what == 2) {
                    // Done (2): green "(n/total)" label followed by the downloaded string.
                    thread.statusText.setText(Html.fromHtml(String.format(Locale.getDefault(), "<font color='#07c160'>(%d/%d)%s</font>", thread.completed + 1, thread.total, thread.context.getString(R.string.downloaded))));
                    thread.progressBar.setProgress(0);
                    // First done message only: videos use a main_cover_ path built from Md5Hex of
                    // shortUrl with ".jpg", other items use the first item's own file.
                    if (!thread.coverStarted) {
                        thread.coverStarted = true;
                        String coverFilePath = AppStorage.getMediaDir(thread.context) + "/main_cover_" + Md5Hex.format(thread.currentItem.shortUrl) + ".jpg";
                        thread.coverPath = thread.currentItem.isVideo ? coverFilePath : thread.currentItem.filePath;
                        AppStorage.getMediaDir(thread.context);
                    }
                    // Size is read before removal, so queueSize 1 means the last item just
                    // finished; the bar hides and the button offers to open the file.
                    int queueSize = thread.queue.size();
                    if (queueSize > 0) {
                        thread.queue.remove(0);
                        if (queueSize == 1) {
                            thread.progressBar.setVisibility(View.GONE);
                            thread.actionButton.setText(thread.context.getString(R.string.open_file));
                        }
                    }
                    ++thread.completed;
                    // Once the queue is empty, the gallery is serialised: media_id from
                    // DetailApi.videoId, the count, the cover path and one entry per result.
                    if (thread.queue.size() == 0) {
                        JSONObject queueJson = null;
                        try {
                            queueJson = new JSONObject();
                            queueJson.put("media_id", DetailApi.videoId);
                            queueJson.put("total", thread.completed);
                            queueJson.put("cover_image", thread.coverPath);
                            JSONArray mediaList = new JSONArray();
                            for (MediaItem result : thread.results) {
                                JSONObject mediaJson = new JSONObject();
                                mediaJson.put("thumbnail_path", result.thumbnailPath);
                                mediaJson.put("file_path", result.filePath);
                                mediaJson.put("file_name", result.fileName);
                                mediaJson.put("is_video", result.isVideo);
                                mediaJson.put("user_id", result.userId);
                                mediaList.put(mediaJson);
                            }
                            queueJson.put("media_list", mediaList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Falls back to an empty string if queueJson is null.
                        String queueStr = queueJson != null ? queueJson.toString() : "";
                        // The current item becomes the library entry, with its filePath replaced
                        // by the cover path.
                        thread.currentItem.mediaJson = queueStr;
                        thread.currentItem.filePath = thread.coverPath;
                        // Upsert keyed by shortUrl: an existing id means update, -1 means insert.
                        int existId = LibVideoDb.getInstance(thread.context).findIdByShortUrl(thread.currentItem.shortUrl);
                        if (existId != -1) {
                            thread.currentItem.id = existId;
                            LibVideoDb.getInstance(thread.context).update(thread.currentItem);
                        } else {
                            LibVideoDb.getInstance(thread.context).insert(thread.currentItem);
                        }
                    }
                } else if (message.what == -1) {
                    // Failure (-1) resets the UI and drops the queue head so the thread's next
                    // pass reads a new item.
                    thread.statusText.setText(thread.context.getString(R.string.download_failed));
                    thread.progressBar.setVisibility(View.GONE);
                    thread.actionButton.setText(thread.context.getString(R.string.download_btn));
                    if (thread.queue.size() > 0) {
                        thread.queue.remove(0);
                    }
                } else if (message.what == -2) {
                    thread.statusText.setText(thread.context.getString(R.string.download_canceled));
                    thread.progressBar.setVisibility(View.GONE);
                }
                return false;
            case 1:
                RegisterThread registerThread = (RegisterThread) this.target;
                // Only what 0 is handled; the array order comes from RegisterThread.
                if (message.what == 0) {
                    String[] registerResp = (String[]) message.obj;
                    // Sets INSTALL to true, then stores the three credentials, each through its
                    // own editor with an asynchronous apply.
                    SharedPreferences.Editor tmpEdit = PreferenceManager.getDefaultSharedPreferences(registerThread.context).edit();
                    tmpEdit.putBoolean("INSTALL", true);
                    tmpEdit.apply();
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(registerThread.context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("UID", registerResp[0]);
                    editor.apply();
                    SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(registerThread.context);
                    SharedPreferences.Editor editor2 = sharedPref2.edit();
                    editor2.putString("ACCESS_KEY", registerResp[1]);
                    editor2.apply();
                    SharedPreferences sharedPref3 = PreferenceManager.getDefaultSharedPreferences(registerThread.context);
                    SharedPreferences.Editor editor3 = sharedPref3.edit();
                    editor3.putString("ACCESS_TOKEN", registerResp[2]);
                    editor3.apply();
                }
                return false;
            case 2:
                SuggestFragment fragment = ((SuggestTask) this.target).fragment;
                // message.obj must be non-null; its text is shown in the toast after the spinner
                // hides and submit is re-enabled.
                String msg = message.obj.toString();
                fragment.suggestBinding.progressBar.setVisibility(View.GONE);
                Button submitBtn = fragment.suggestBinding.submitButton;
                submitBtn.setEnabled(true);
                Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_LONG).show();
                return false;
            default:
                NetworkImageView imageView = (NetworkImageView) this.target;
                // what 0 carries a Bitmap in obj; mode 2 asks for a rounded version.
                if (message.what == 0) {
                    Bitmap img = (Bitmap) message.obj;
                    if (imageView.mode == 2) {
                        // A rounded-rect mask of radius 500 is drawn, then SRC_IN keeps image
                        // pixels only inside it; a square image up to 1000 px wide ends up as a
                        // circle.
                        Bitmap output = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);
                        Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, img.getWidth(), img.getHeight());
                        final RectF rectF = new RectF(rect);
                        float roundPx = 500;
                        paint.setAntiAlias(true);
                        // Cleared to transparent so pixels outside the mask stay empty.
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(0xff424242);
                        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(img, rect, rect, paint);
                        img = output;
                    }
                    imageView.setImageBitmap(img);
                } else {
                    // Any other what shows a failure toast.
                    Toast.makeText(imageView.getContext(), "Loading image failed", Toast.LENGTH_SHORT).show();
                }
                return false;
        }
    }
}
