/*
 * Saves one MediaItem on whatever thread runs it and reports each saved file to the main-thread
 * Handler of the adapter it was built with. The constructor chosen fixes taskType, and run() casts
 * target back to the matching adapter: 0 for a GalleryAdapter, 1 for a DownloadedFileAdapter. An
 * item that is not a video and carries media JSON is saved as a numbered series of .jpg files,
 * with one message per image. Any other item is saved as a single .mp4 with one message. Each
 * message carries the saved path, which the adapter's handler checks on disk before telling its
 * screen the result.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.FileSaver;
import app.api.NetworkHelper;
import time.TimeFormatter;
import model.MediaItem;

public final class DownloadTask implements Runnable {
    /**
     * 0 selects the GalleryAdapter branch of run() and 1 the DownloadedFileAdapter branch; the
     * constructors set no other value.
     */
    public final int taskType;

    /**
     * Held as Object so both adapter kinds fit; its runtime class must match taskType or the cast
     * in run() throws ClassCastException.
     */
    public final Object target;

    public final MediaItem item;

    public DownloadTask(GalleryAdapter target, MediaItem item) {
        this.taskType = 0;
        this.target = target;
        this.item = item;
    }

    public DownloadTask(DownloadedFileAdapter target, MediaItem item) {
        this.taskType = 1;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void run() {
        // A what code of 0 is the only one the adapters' handlers act on; -1 marks a JSON parse
        // failure.
        final int MESSAGE = 0;
        final String emptyText = "";
        Handler handler;
        String jsonInfo;
        Message message;
        switch (this.taskType) {
            case 0:
                GalleryAdapter galleryAdapter = (GalleryAdapter) this.target;
                MediaItem galleryItem = this.item;
                jsonInfo = galleryItem.mediaJson;
                // Image-set branch: expects JSON with an int "total" and an array "media_list"
                // whose entries each have a "file_path". A video item, or any item with an empty
                // mediaJson, goes to the single-file branch below.
                if (!galleryItem.isVideo  && !emptyText.equals(jsonInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(galleryItem.mediaJson);
                        int total = jsonObject.getInt("total");
                        JSONArray jsonArray = jsonObject.getJSONArray("media_list");
                        int arrSize = jsonArray.length();
                        // Read once, so if the name sanitizes to empty, every image in the set
                        // gets the same timestamp-based name.
                        long currentTime = System.currentTimeMillis();
                        for (int i = 0; i < arrSize; i++) {
                            message = galleryAdapter.messageHandler.obtainMessage();

                            jsonObject = jsonArray.getJSONObject(i);
                            String path = jsonObject.getString("file_path");
                            // Example: fileName "Cat: #1?" sanitizes to "Cat 1", and a three-entry
                            // list is saved as Cat 1_1.jpg, Cat 1_2.jpg and Cat 1_3.jpg.
                            String name = DownloadedFileAdapter.sanitizeFileName(galleryItem.fileName);

                            // Names longer than 80 characters are cut to 80 before the index and
                            // extension are appended.
                            if (name.length() > 80) {
                                name = name.substring(0, 80);
                            }

                            if (emptyText.equals(name)) {
                                name = TimeFormatter.format(currentTime);
                            }

                            Context context = galleryAdapter.context;
                            FileSaver.save(context, path, name + "_" + (i + 1) + ".jpg");

                            message.what = MESSAGE;
                            // arg1 is the 1-based index and arg2 the JSON total; the handler shows
                            // success only when they are equal, so with total 3 only the third
                            // message triggers it.
                            message.arg1 = i + 1;
                            message.arg2 = total;
                            message.obj = FileSaver.downloadDir + "/" + name + "_" + (i + 1) + ".jpg";
                            galleryAdapter.messageHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed JSON ends the loop, and images already saved
                        // stay. A what -1 message is sent, which the shown adapter handlers do not
                        // act on.
                        e.printStackTrace();
                        message = galleryAdapter.messageHandler.obtainMessage();
                        message.what = -1;
                        message.arg1 = -1;
                        message.arg2 = 0;
                        message.obj = "";
                        galleryAdapter.messageHandler.sendMessage(message);
                    }
                } else {
                    // Single-file branch: the item's filePath is saved as one .mp4. obtainMessage
                    // leaves arg1 and arg2 at 0, so they are equal and the handler reports success
                    // if the file exists.
                    message = galleryAdapter.messageHandler.obtainMessage();
                    String name = DownloadedFileAdapter.sanitizeFileName(galleryItem.fileName);
                    if (name.length() >= 80) {
                        name = name.substring(0, 80);
                    }
                    if (emptyText.equals(name)) {
                        name = TimeFormatter.format(System.currentTimeMillis());
                    }
                    String saveName = name + ".mp4";
                    String saveDir = FileSaver.downloadDir;

                    File saveFile = new File(saveDir + "/" + saveName);
                    // Avoids overwriting an earlier save: if clip.mp4 exists, the name becomes
                    // something like clip_457.mp4, and the new name is not checked again.
                    if (saveFile.exists()) {
                        int randomNumber = NetworkHelper.randomInt(100, 999);
                        saveName = name + "_" + randomNumber + ".mp4";
                    }

                    Context context2 = galleryAdapter.context;
                    String videoUrl = galleryItem.filePath;
                    FileSaver.save(context2, videoUrl, saveName);
                    message.what = MESSAGE;
                    // The message is sent only after FileSaver.save returns; the handler then
                    // tests whether this path exists.
                    message.obj = saveDir + "/" + saveName;
                    galleryAdapter.messageHandler.sendMessage(message);
                }

                break;

            case 1:
                // Same two branches as case 0, but the context, handler and messages come from the
                // DownloadedFileAdapter.
                DownloadedFileAdapter downloadedFileAdapter = (DownloadedFileAdapter) this.target;

                MediaItem mediaItem = this.item;
                jsonInfo = mediaItem.mediaJson;
                if (!mediaItem.isVideo && !emptyText.equals(jsonInfo)) {
                    try {
                        JSONObject jsonObject2 = new JSONObject(mediaItem.mediaJson);
                        int total2 = jsonObject2.getInt("total");
                        JSONArray jsonArray2 = jsonObject2.getJSONArray("media_list");
                        int length = jsonArray2.length();
                        long currentTimeMillis = System.currentTimeMillis();
                        for (int i2 = 0; i2 < length; i2++) {
                            handler = downloadedFileAdapter.messageHandler;
                            Message obtainMessage = handler.obtainMessage();

                            jsonObject2 = jsonArray2.getJSONObject(i2);
                            String string = jsonObject2.getString("file_path");
                            String sanitizeFileName = DownloadedFileAdapter.sanitizeFileName(mediaItem.fileName);

                            if (sanitizeFileName.length() > 80) {
                                sanitizeFileName = sanitizeFileName.substring(0, 80);
                            }

                            if (emptyText.equals(sanitizeFileName)) {
                                sanitizeFileName = TimeFormatter.format(currentTimeMillis);
                            }

                            FileSaver.save(downloadedFileAdapter.context, string, sanitizeFileName + "_" + (i2 + 1) + ".jpg");

                            obtainMessage.what = MESSAGE;
                            obtainMessage.arg1 = i2 + 1;
                            obtainMessage.arg2 = total2;
                            obtainMessage.obj = FileSaver.downloadDir + "/" + sanitizeFileName + "_" + (i2 + 1) + ".jpg";
                            downloadedFileAdapter.messageHandler.sendMessage(obtainMessage);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        handler = downloadedFileAdapter.messageHandler;
                        message = handler.obtainMessage();
                        message.what = -1;
                        message.arg1 = -1;
                        message.arg2 = 0;
                        message.obj = "";
                        downloadedFileAdapter.messageHandler.sendMessage(message);
                    }
                } else {
                    message = downloadedFileAdapter.messageHandler.obtainMessage();
                    String name2 = DownloadedFileAdapter.sanitizeFileName(mediaItem.fileName);
                    if (name2.length() >= 80) {
                        name2 = name2.substring(0, 80);
                    }
                    if (emptyText.equals(name2)) {
                        name2 = TimeFormatter.format(System.currentTimeMillis());
                    }
                    String saveName = name2 + ".mp4";

                    String saveDir = FileSaver.downloadDir;

                    File file2 = new File(saveDir + "/" + saveName);
                    if (file2.exists()) {
                        int randomNumber = NetworkHelper.randomInt(100, 999);
                        saveName = name2 + "_" + randomNumber + ".mp4";
                    }

                    Context context = downloadedFileAdapter.context;
                    String sourcePath = mediaItem.filePath;

                    FileSaver.save(context, sourcePath, saveName);

                    message.what = MESSAGE;
                    message.obj = saveDir + "/" + saveName;
                    downloadedFileAdapter.messageHandler.sendMessage(message);
                }

                break;
        }
    }
}
