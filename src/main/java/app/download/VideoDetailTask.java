/*
 * Fetches a detail document for item.shortUrl on a worker thread and turns it into a new MediaItem
 * posted to a handler on the main looper. A reply with a "data" object takes the video path under
 * visionVideoDetail. Otherwise a "clients" object takes the image-set path under
 * graphqlServerClient, keyed by "VideoFeed:" plus DetailApi.videoId. Both paths, and the failure
 * logging through ShareLogTask, read the static DetailApi.videoId and DetailApi.title after the
 * fetch returns. Each branch sends a single message: what STATUS_OK on success, -2 for status 21
 * and -1 for the other failures.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.DetailApi;
import app.api.NetworkHelper;
import model.MediaItem;

/**
 * Fetches details for item.shortUrl and builds a MediaItem for either a video (arg1 0) or an
 * image set (arg1 1), delivered on the main looper.
 */
public class VideoDetailTask extends Thread {
    public final Context context;
    public final HomeFragment fragment;
    /**
     * Created in the constructor on the main looper, so messages sent from run() are handled on
     * the main thread.
     */
    public final Handler handler;
    /**
     * Only its shortUrl is read; the result is a new MediaItem, not this one updated.
     */
    public final MediaItem item;
    public static final int STATUS_OK = 0;

    @Override
    public void run() {
        super.run();
        Message msg = handler.obtainMessage();
        // The fetch sits outside the try, so only the parsing below is guarded by the JSON and IO
        // catch.
        String json = DetailApi.fetchDetail(item.shortUrl);

        try {
            JSONObject jsonObj = new JSONObject(json);
            MediaItem mediaItem;
            // A reply with both "data" and "clients" takes the video path; "clients" is only
            // consulted when "data" is absent.
            if (jsonObj.has("data")) {

                // An "errors" entry alongside "data" is reported as what -1, arg1 -1. The message
                // is sent first, then a separate ShareLogTask thread logs the URL with the title.
                if (jsonObj.has("errors")) {
                    msg.what = -1;
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                    //分享链接（带视频标题）
                    ShareLogTask shareLogTask = new ShareLogTask(context, item.shortUrl, DetailApi.title);
                    shareLogTask.start();
                    return;
                }

                int status = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getInt("status");
                // Status 21 gets its own code: what -2 with arg2 -2, while arg1 stays unset. The
                // logged title is prefixed "404-".
                if (status == 21) {
                    msg.what = -2;
                    msg.arg2 = -2;
                    handler.sendMessage(msg);
                    //分享链接（带视频标题）
                    ShareLogTask shareLogTask = new ShareLogTask(context,item.shortUrl,"404-" + DetailApi.title);
                    shareLogTask.start();
                    return;
                }

                // Each lookup walks the same nested path. Any missing object or key throws
                // JSONException, which the outer catch reports as what -1 with "Json Error".
                String userId = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("author").getString("id");
                String userName = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("author").getString("name");
                String userIconUrl = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("author").getString("headerUrl");

                String videoDesc = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("photo").getString("caption");
                String coverUrl = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("photo").getString("coverUrl");
                String videoUrl = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("photo").getString("photoUrl");
                long timestamp = jsonObj.getJSONObject("data").getJSONObject("visionVideoDetail").getJSONObject("photo").getLong("timestamp");

                // This call is the checked IOException source in the try; a failure reaches the
                // outer catch and is reported the same way as bad JSON.
                long size = NetworkHelper.fetchContentLength(videoUrl);
                // Only the extra.put calls can throw here; a failure sends what -1 with "Json
                // Error" and no item.
                try {
                    mediaItem = new MediaItem();
                    JSONObject extra = new JSONObject();
                    extra.put("media_id", DetailApi.videoId);
                    extra.put("is_video", true);
                    mediaItem.isVideo = true;
                    mediaItem.downloaded = false;
                    // type 0 pairs with isVideo true; the image branch uses 1 with false.
                    mediaItem.type = 0;
                    // mediaJson holds the media id and the is_video flag as a serialized JSON
                    // object string.
                    mediaItem.mediaJson = extra.toString();
                    mediaItem.fileSize = size;
                    mediaItem.description = videoDesc;
                    mediaItem.uploadTime = timestamp;
                    mediaItem.shortUrl = item.shortUrl;
                    mediaItem.userId = userId;
                    mediaItem.userName = userName;
                    mediaItem.avatarUrl = userIconUrl;
                    mediaItem.filePath = "";
                    mediaItem.fileName = "";
                    mediaItem.coverUrl = coverUrl;
                    mediaItem.description = videoDesc;
                    mediaItem.uploadTime = timestamp;
                    mediaItem.videoUrl = videoUrl;
                    msg.what = STATUS_OK;
                    msg.arg1 = 0;
                    msg.obj = mediaItem;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = "Json Error";
                }
            } else {
                if (jsonObj.has("clients")) {
                    JSONArray img;
                    img = new JSONArray();
                    // Image URLs come from the "json" array under imgUrls of the feed entry; count
                    // is kept and later stored as imageCount and fileSize.
                    JSONArray imgs = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject("VideoFeed:" + DetailApi.videoId).getJSONObject("imgUrls").getJSONArray("json");
                    int count = imgs.length();

                    for (int i = 0; i < count; i++) {
                        String newImgUrl = imgs.getString(i);
                        // Each ".webp" occurrence is swapped for ".jpg", so "p/x.webp" becomes
                        // "p/x.jpg"; URLs without it pass through unchanged.
                        newImgUrl = newImgUrl.replace(".webp", ".jpg");
                        img.put(newImgUrl);
                    }

                    // The feed's user id doubles as the key of a sibling user object in
                    // graphqlServerClient. The creator id stored on the item is that object's own
                    // "id".
                    String userId = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject("VideoFeed:" + DetailApi.videoId).getJSONObject("user").getString("id");
                    String creatorId = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject(userId).getString("id");
                    String userName = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject(userId).getString("name");
									  String iconUrl = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject(userId).getString("avatar");
									  String imgDesc = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject("VideoFeed:" + DetailApi.videoId).getString("caption");
									  String poster = jsonObj.getJSONObject("clients").getJSONObject("graphqlServerClient").getJSONObject("VideoFeed:" + DetailApi.videoId).getString("poster");
									  // Parsing uses the default locale and time zone, so the same
									  // poster path can give different timestamps on devices in
									  // different zones.
									  SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.getDefault());
									  long ts = 0;
									  if (poster.contains("/upic/")) {
											  // Takes the text between "/upic/" and the last
											  // slash, so ".../upic/Y/M/D/H/name.jpg" gives
											  // "Y/M/D/H". Posters without "/upic/", or with a
											  // segment that fails to parse, leave ts at 0.
											  String timeStr = poster.substring(poster.indexOf("/upic/") + 6, poster.lastIndexOf("/"));
											  try {
													  Date date = inputFormat.parse(timeStr);
													  ts = date.getTime();
											  } catch (ParseException e) {
													  e.printStackTrace();
											  }
									  }
									  
                    try {
                        mediaItem = new MediaItem();
                        JSONObject extra = new JSONObject();
                        extra.put("media_id", DetailApi.videoId);
                        extra.put("is_video", false);
                        extra.put("image_list", img.toString());
                        mediaItem.isVideo = false;
                        mediaItem.downloaded = false;
                        mediaItem.type = 1;
                        mediaItem.mediaJson = extra.toString();
                        mediaItem.imageCount = count;
                        mediaItem.imageListJson = img.toString();
                        // For image sets fileSize holds the number of images rather than a byte
                        // length.
                        mediaItem.fileSize = count;
                        mediaItem.description = imgDesc;
                        mediaItem.uploadTime = ts;
                        mediaItem.shortUrl = item.shortUrl;
                        mediaItem.userId = creatorId;
                        mediaItem.userName = userName;
                        mediaItem.avatarUrl = iconUrl;
                        mediaItem.filePath = "";
                        mediaItem.fileName = "";
                        mediaItem.coverUrl = poster;
                        mediaItem.description = imgDesc;
                        mediaItem.videoUrl = "";
                        msg.what = STATUS_OK;
                        // arg1 1 marks an image set, against 0 for a video, so the receiver can
                        // tell the two MediaItem shapes apart.
                        msg.arg1 = 1;
                        msg.obj = mediaItem;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = -1;
                        msg.obj = "Json Error";
                    }
                } else {
                    msg.what = -1;
                    // Neither known shape: reported as a failure, like a JSON error.
                    handler.sendMessage(msg);
                    return;
                }
            }
        } catch (JSONException | IOException e) {
						e.printStackTrace();
            msg.what = -1;
            msg.obj = "Json Error";
        }
        // Only reached after the success paths and the outer catch; the early returns above have
        // already sent their own message.
        handler.sendMessage(msg);
    }

    /**
     * Stores the inputs and builds the handler; start() must be called to run the fetch on this
     * thread.
     */
    public VideoDetailTask(Context context, HomeFragment fragment, MediaItem item) {
        this.context = context;
        this.fragment = fragment;
        this.item = item;
        handler = new Handler(context.getMainLooper(), new ThreadMessageHandler(this));
    }
}
