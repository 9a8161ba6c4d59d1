/*
 * A Runnable with three kinds chosen by constructor: 0 saves a FavoriteAdapter item, 1 saves a
 * VideoListAdapter item, and 2 fills a HomeFragment's info panel from a parsed MediaItem. The save
 * kinds copy files with FileSaver.save under names built from the item's sanitized fileName, and
 * report each saved path to the adapter's messageHandler. A photo set sends one message per
 * picture, with arg1 the 1-based index and arg2 the JSON total; a video sends one message, and a
 * parse failure sends what = -1. Kind 2 changes views directly, so it has to run on the UI thread.
 */
package app.media;

import android.content.Context;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import time.TimeFormatter;
import app.api.FileSaver;
import app.api.NetworkHelper;
import model.MediaItem;

public final class MediaLoadRunnable implements Runnable {
    /**
     * Chooses the run() branch and the type that target is cast to; 0 and 1 are save kinds, 2
     * fills the HomeFragment panel.
     */
    public final int kind;
    /**
     * A FavoriteAdapter, VideoListAdapter or HomeFragment; it has to match kind, or the cast in
     * run() throws ClassCastException.
     */
    public final Object target;
    /**
     * The media to save, or the parsed result to display for kind 2.
     */
    public final MediaItem item;

    @Override
    public final void run() {
        int kind = this.kind;
        // Used as the obj of the failure message and as the description fallback in kind 2.
        String empty = "";
        switch (kind) {
            case 0:
                FavoriteAdapter favoriteAdapter = (FavoriteAdapter) this.target;
                MediaItem item = this.item;
                // The photo-set path is taken only for non-video items with a non-empty mediaJson;
                // anything else is saved as one .mp4 copied from item.filePath.
                if (!item.isVideo && !"".equals(item.mediaJson)) {
                    try {
                        JSONObject object = new JSONObject(item.mediaJson);
                        // arg2 reports this JSON total, not the media_list length. For example,
                        // total 5 with three entries sends progress 1/5, 2/5 and 3/5 and no more.
                        int totalPictureNumber = object.getInt("total");
                        JSONArray mediaList = object.getJSONArray("media_list");
                        int pictureCount = mediaList.length();
                        // Read once before the loop, so an empty sanitized name gives every
                        // picture the same TimeFormatter stem, told apart only by the _index
                        // suffix.
                        long millis = System.currentTimeMillis();
                        int index = 0;
                        while (index < pictureCount) {
                            Message msg = favoriteAdapter.messageHandler.obtainMessage();
                            String url = mediaList.getJSONObject(index).getString("file_path");
                            String videoTitle = DownloadedFileAdapter.sanitizeFileName(item.fileName);
                            // Names are capped at 80 characters before the suffix is added. A
                            // 100-character title keeps its first 80 characters, and the first
                            // picture becomes that stem plus "_1.jpg".
                            if (videoTitle.length() > 80) {
                                videoTitle = videoTitle.substring(0, 80);
                            }
                            if ("".equals(videoTitle)) {
                                videoTitle = TimeFormatter.format(millis);
                            }
                            Context context = favoriteAdapter.context;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(videoTitle);
                            sb2.append("_");
                            sb2.append(index + 1);
                            sb2.append(".jpg");
                            // The source is the entry's file_path, and the target is only a file
                            // name. The reported path below is rebuilt from FileSaver.downloadDir,
                            // so it has to match where save writes. For example, title "clip" at
                            // index 0 is saved as "clip_1.jpg" and reported as downloadDir +
                            // "/clip_1.jpg".
                            FileSaver.save(context, url, sb2.toString());
                            // what = 0 marks a successful save to the handler.
                            msg.what = 0;
                            msg.arg1 = index + 1;
                            msg.arg2 = totalPictureNumber;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(FileSaver.downloadDir);
                            sb3.append("/");
                            sb3.append(videoTitle);
                            sb3.append("_");
                            sb3.append(index + 1);
                            sb3.append(".jpg");
                            msg.obj = sb3.toString();
                            favoriteAdapter.messageHandler.sendMessage(msg);
                            index++;
                        }
                        // An empty media_list returns here without sending any message.
                        return;
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                        // Failure message: what = -1, arg1 = -1, arg2 = 0 and an empty path.
                        // Pictures saved before the bad entry have already sent their own success
                        // messages.
                        Message msg2 = favoriteAdapter.messageHandler.obtainMessage();
                        msg2.what = -1;
                        msg2.arg1 = -1;
                        msg2.arg2 = 0;
                        msg2.obj = empty;
                        favoriteAdapter.messageHandler.sendMessage(msg2);
                        return;
                    }
                } else {
                    String videoTitle2 = DownloadedFileAdapter.sanitizeFileName(item.fileName);
                    // Here the cap also uses 80 characters; a name of exactly 80 stays the same
                    // under either comparison.
                    if (videoTitle2.length() >= 80) {
                        videoTitle2 = videoTitle2.substring(0, 80);
                    }
                    if ("".equals(videoTitle2)) {
                        videoTitle2 = TimeFormatter.format(System.currentTimeMillis());
                    }
                    String filename = videoTitle2 + ".mp4";
                    String downloadDir = FileSaver.downloadDir;
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(downloadDir);
                    sb4.append("/");
                    sb4.append(filename);
                    // If downloadDir/clip.mp4 already exists, the name becomes "clip_" plus a
                    // randomInt(100, 999) value plus ".mp4", for example clip_417.mp4.
                    if (new File(sb4.toString()).exists()) {
                        filename = videoTitle2 + "_" + NetworkHelper.randomInt(100, 999) + ".mp4";
                    }
                    // This single success message leaves arg1 and arg2 at 0; only obj carries the
                    // saved path.
                    Message msg3 = favoriteAdapter.messageHandler.obtainMessage();
                    FileSaver.save(favoriteAdapter.context, item.filePath, filename);
                    msg3.what = 0;
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(downloadDir);
                    sb5.append("/");
                    sb5.append(filename);
                    msg3.obj = sb5.toString();
                    favoriteAdapter.messageHandler.sendMessage(msg3);
                    return;
                }
            case 1:
                // Kind 1: the same save flow as kind 0, reporting through the
                // VideoListAdapter's handler.
                VideoListAdapter adapter = (VideoListAdapter) this.target;
                MediaItem mediaItem = this.item;
                int i = VideoListAdapter.DEFAULT_MODE;
                if (!mediaItem.isVideo && !"".equals(mediaItem.mediaJson)) {
                    try {
                        JSONObject jSONObject = new JSONObject(mediaItem.mediaJson);
                        // As in kind 0, the JSON total becomes arg2 of every progress message.
                        int total = jSONObject.getInt("total");
                        JSONArray jSONArray = jSONObject.getJSONArray("media_list");
                        int length = jSONArray.length();
                        long currentTimeMillis = System.currentTimeMillis();
                        for (int i2 = 0; i2 < length; i2++) {
                            Message obtainMessage = adapter.messageHandler.obtainMessage();
                            String string = jSONArray.getJSONObject(i2).getString("file_path");
                            String sanitizeFileName = DownloadedFileAdapter.sanitizeFileName(mediaItem.fileName);
                            if (sanitizeFileName.length() > 80) {
                                sanitizeFileName = sanitizeFileName.substring(0, 80);
                            }
                            if ("".equals(sanitizeFileName)) {
                                sanitizeFileName = TimeFormatter.format(currentTimeMillis);
                            }
                            Context context2 = adapter.context;
                            StringBuilder b10 = new StringBuilder();
                            b10.append(sanitizeFileName);
                            b10.append("_");
                            b10.append(i2 + 1);
                            b10.append(".jpg");
                            FileSaver.save(context2, string, b10.toString());
                            obtainMessage.what = 0;
                            obtainMessage.arg1 = i2 + 1;
                            obtainMessage.arg2 = total;
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(FileSaver.downloadDir);
                            sb6.append("/");
                            sb6.append(sanitizeFileName);
                            sb6.append("_");
                            sb6.append(i2 + 1);
                            sb6.append(".jpg");
                            obtainMessage.obj = sb6.toString();
                            adapter.messageHandler.sendMessage(obtainMessage);
                        }
                        return;
                    } catch (JSONException e10) {
                        e10.printStackTrace();
                        Message obtainMessage2 = adapter.messageHandler.obtainMessage();
                        obtainMessage2.what = -1;
                        obtainMessage2.arg1 = -1;
                        obtainMessage2.arg2 = 0;
                        obtainMessage2.obj = empty;
                        adapter.messageHandler.sendMessage(obtainMessage2);
                        return;
                    }
                } else {
                    String sanitizeFileName2 = DownloadedFileAdapter.sanitizeFileName(mediaItem.fileName);
                    if (sanitizeFileName2.length() >= 80) {
                        sanitizeFileName2 = sanitizeFileName2.substring(0, 80);
                    }
                    if ("".equals(sanitizeFileName2)) {
                        sanitizeFileName2 = TimeFormatter.format(System.currentTimeMillis());
                    }
                    String str = sanitizeFileName2 + ".mp4";
                    String downloadDir2 = FileSaver.downloadDir;
                    StringBuilder b11 = new StringBuilder();
                    b11.append(downloadDir2);
                    b11.append("/");
                    b11.append(str);
                    if (new File(b11.toString()).exists()) {
                        // The same randomized name as kind 0 is used when the plain .mp4 name is
                        // taken.
                        str = sanitizeFileName2 + "_" + NetworkHelper.randomInt(100, 999) + ".mp4";
                    }
                    Message obtainMessage3 = adapter.messageHandler.obtainMessage();
                    FileSaver.save(adapter.context, mediaItem.filePath, str);
                    obtainMessage3.what = 0;
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append(downloadDir2);
                    sb7.append("/");
                    sb7.append(str);
                    obtainMessage3.obj = sb7.toString();
                    adapter.messageHandler.sendMessage(obtainMessage3);
                    return;
                }
            // Kind 2: only the HomeFragment constructor sets it.
            default:
                HomeFragment homeFragment = (HomeFragment) this.target;
                MediaItem item2 = this.item;
                // Re-enables the parse button and shows the info views (0 is View.VISIBLE); the
                // loading bar is hidden with 8, View.GONE.
                homeFragment.binding.parse.setEnabled(true);
                homeFragment.binding.infoLayout.setVisibility(0);
                homeFragment.binding.coverImage.setVisibility(0);
                homeFragment.binding.nicknameText.setVisibility(0);
                homeFragment.binding.idText.setVisibility(0);
                homeFragment.binding.descText.setVisibility(0);
                homeFragment.binding.uploadTimeText.setVisibility(0);
                homeFragment.binding.sizeText.setVisibility(0);
                homeFragment.binding.avatarImage.setVisibility(0);
                homeFragment.binding.parse.setVisibility(0);
                homeFragment.binding.downloadButton.setVisibility(0);
                homeFragment.binding.loadingProgressBar.setVisibility(8);
                TextView textView = homeFragment.binding.nicknameText;
                String nicknameFormat = homeFragment.getString(R.string.kuaishou_nickname);
                Object[] objArr = new Object[1];
                String nickName = item2.userName;
                // A null nickname is formatted as an empty string so the label does not read
                // "null"; the id and description below are handled the same way.
                objArr[0] = nickName == null ? "" : nickName;
                textView.setText(String.format(nicknameFormat, objArr));
                TextView textView2 = homeFragment.binding.idText;
                String idFormat = homeFragment.getString(R.string.kuaishou_id);
                Object[] objArr2 = new Object[1];
                String id = item2.userId;
                objArr2[0] = id == null ? "" : id;
                textView2.setText(String.format(idFormat, objArr2));
                TextView textView3 = homeFragment.binding.uploadTimeText;
                String uploadTimeFormat = homeFragment.getString(R.string.kuaishou_upload_time);
                Object[] objArr3 = new Object[1];
                long timestamp = item2.uploadTime;
                String date = "";
                // An uploadTime of 0 leaves the date empty; otherwise it is shown as yyyy/MM/dd in
                // the default locale.
                if (timestamp != 0) {
                    Calendar instance = Calendar.getInstance(Locale.getDefault());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    instance.setTimeInMillis(timestamp);
                    date = simpleDateFormat.format(instance.getTime());
                }
                objArr3[0] = date;
                String timeString = String.format(uploadTimeFormat, objArr3);
                textView3.setText(timeString);
                TextView textView4 = homeFragment.binding.descText;
                String descFormat = homeFragment.getString(R.string.kuaishou_video_desc);
                Object[] objArr4 = new Object[1];
                String title = item2.description;
                if (title == null) {
                    title = empty;
                }
                objArr4[0] = title;
                textView4.setText(String.format(descFormat, objArr4));
                // The branch follows homeFragment.mediaInfo.isVideo, not item2.isVideo. A video
                // shows fileSize as a readable byte size from Formatter.formatFileSize; otherwise
                // fileSize is put into the photo-total string as a plain number.
                if (homeFragment.mediaInfo.isVideo) {
                    TextView textView5 = homeFragment.binding.sizeText;
                    String videoSizeFormat = homeFragment.getString(R.string.kuaishou_video_size);
                    Object[] objArr5 = new Object[1];
                    objArr5[0] = Formatter.formatFileSize(homeFragment.requireActivity(), item2.fileSize);
                    String str2 = String.format(videoSizeFormat, objArr5);
                    textView5.setText(str2);
                } else {
                    TextView textView6 = homeFragment.binding.sizeText;
                    String photoTotalFormat = homeFragment.getString(R.string.kuaishou_photo_total);
                    Object[] objArr6 = new Object[1];
                    objArr6[0] = Long.valueOf(item2.fileSize);
                    String str3 = String.format(photoTotalFormat, objArr6);
                    textView6.setText(str3);
                }
                // The cover and avatar load only while the fragment's parsing flag is set and a
                // cover URL exists, so no avatar is shown without a cover.
                if (homeFragment.parsing && item2.coverUrl != null) {
                    homeFragment.binding.coverImage.setCompress(false);
                    homeFragment.binding.coverImage.loading = false;
                    homeFragment.binding.coverImage.setImageURL(item2.coverUrl);
                    homeFragment.binding.coverImage.setMode(2);
                    homeFragment.binding.avatarImage.loading = false;
                    homeFragment.binding.avatarImage.setMode(1);
                    homeFragment.binding.avatarImage.setCompress(false);
                    homeFragment.binding.avatarImage.setImageURL(item2.avatarUrl);
                }
                // The preference defaults to true when unset, and performClick runs the download
                // button's listener as if it had been tapped.
                if (PreferenceManager.getDefaultSharedPreferences(homeFragment.requireActivity()).getBoolean("is_auto_download", true)) {
                    homeFragment.binding.downloadButton.performClick();
                    return;
                }
                return;
        }
    }

    /**
     * Kind 2: fill the HomeFragment panel from a parsed item.
     */
    public MediaLoadRunnable(HomeFragment homeFragment, MediaItem mediaItem) {
        this.kind = 2;
        this.target = homeFragment;
        this.item = mediaItem;
    }

    /**
     * Kind 0: save a FavoriteAdapter item.
     */
    public MediaLoadRunnable(FavoriteAdapter favoriteAdapter, MediaItem mediaItem) {
        this.kind = 0;
        this.target = favoriteAdapter;
        this.item = mediaItem;
    }

    /**
     * Kind 1: save a VideoListAdapter item.
     */
    public MediaLoadRunnable(VideoListAdapter videoListAdapter, MediaItem mediaItem) {
        this.kind = 1;
        this.target = videoListAdapter;
        this.item = mediaItem;
    }
}
