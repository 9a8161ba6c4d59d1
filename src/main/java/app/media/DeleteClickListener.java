/*
 * Deletes a MediaItem's files and record when a confirm button is tapped, for four kinds of list
 * adapter: 0 favorites, 1 gallery, 2 downloaded files and 3 video list. The constructor overload
 * picks the kind and onClick switches on it, so the stored target is cast to the matching adapter
 * type. Every branch runs the same steps in order: delete the media on disk, delete the thumbnail
 * in the app's Pictures folder, remove the item from the adapter's items, delete its LibVideoDb
 * row, refresh the adapter and dismiss the dialog. A video, or a photo item with empty mediaJson,
 * is a single file at filePath; otherwise each media_list entry's file_path in mediaJson is
 * deleted.
 */
package app.media;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.LibVideoDb;
import app.util.Md5Hex;
import model.MediaItem;
import storage.AppStorage;

public final class DeleteClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch and the type that target is cast to; only the constructors set
     * it.
     */
    public final int kind;
    /**
     * The adapter whose context, items list and notifyDataSetChanged are used; its runtime type
     * has to match kind, or the cast in onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * The entry being deleted; its filePath also keys the thumbnail name in every branch.
     */
    public final MediaItem item;
    /**
     * The confirmation dialog, dismissed once the deletion steps have finished.
     */
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Shared loop index starting at 0; each click runs only one branch and at most one loop,
        // so it never needs resetting.
        int i = 0;
        switch (kind) {
            case 0:
                FavoriteAdapter adapter = (FavoriteAdapter) this.target;
                MediaItem item = this.item;
                Dialog dialog = this.dialog;
                String url = item.mediaJson;
                File videoFile = new File(item.filePath);
                String photoDownloadPath = AppStorage.getDownloadPath(adapter.context);
                // Single-file case: the file at filePath is the media itself, for example a video,
                // or a photo saved without a media_list.
                if (item.isVideo || "".equals(url)) {
                    // Files inside the download folder are left in place
                    if (videoFile.exists() && !item.filePath.startsWith(photoDownloadPath)) {
                        videoFile.delete();
                    }
                    // The thumbnail name comes from the item's filePath passed through
                    // Md5Hex, in the app's Pictures folder. It must match whatever name was
                    // used when the thumbnail was written, or the thumbnail is left behind.
                    String thumbnailPath = adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/" + Md5Hex.format(item.filePath) + ".jpg";
                    File thumbnailFile = new File(thumbnailPath);
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    }
                } else {
                    // If mediaJson is not valid JSON, or has no media_list or an entry without
                    // file_path, the catch skips the remaining photos and the thumbnail. The list,
                    // database and dialog steps after the try still run. For example, with three
                    // entries and the second lacking file_path, only the first photo is deleted.
                    try {
                        JSONArray mediaList = new JSONObject(item.mediaJson).getJSONArray("media_list");
                        int size = mediaList.length();
                        // Walks every entry of media_list. The same download-folder test as the
                        // single-file case keeps files that live in the shared download location.
                        while (i < size) {
                            String picturePath = mediaList.getJSONObject(i).getString("file_path");
                            File photo = new File(picturePath);
                            if (photo.exists() && !picturePath.startsWith(photoDownloadPath)) {
                                photo.delete();
                            }
                            i++;
                        }
                        // The thumbnail name for a photo set also comes from the item's filePath,
                        // not from any of the picture paths.
                        String thumbnailPath = adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + "/" + Md5Hex.format(item.filePath) + ".jpg";
                        File thumbnailFile = new File(thumbnailPath);
                        if (thumbnailFile.exists()) {
                            thumbnailFile.delete();
                        }
                    } catch (JSONException e10) {
                        e10.printStackTrace();
                    }
                }
                // The delete() results above are not checked, so the entry leaves the list and the
                // database whether or not its files were removed. Removal comes before
                // notifyDataSetChanged, so the redraw no longer shows the item.
                adapter.items.remove(item);
                LibVideoDb.getInstance(adapter.context).delete(item);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                return;
            case 1:
                // Kind 1 repeats the kind 0 steps against the GalleryAdapter's context, items and
                // database row.
                GalleryAdapter galleryAdapter = (GalleryAdapter) this.target;
                MediaItem galleryItem = this.item;
                Dialog galleryDialog = this.dialog;
                int mode = GalleryAdapter.DEFAULT_MODE;
                String galleryMediaJson = galleryItem.mediaJson;
                File galleryFile = new File(galleryItem.filePath);
                String photoDownloadPath2 = AppStorage.getDownloadPath(galleryAdapter.context);
                if (galleryItem.isVideo || "".equals(galleryMediaJson)) {
                    // Files inside the download folder are left in place, as in the other kinds.
                    if (galleryFile.exists() && !galleryItem.filePath.startsWith(photoDownloadPath2)) {
                        galleryFile.delete();
                    }
                    String thumbnailPath2 = galleryAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/" + Md5Hex.format(galleryItem.filePath) + ".jpg";
                    File thumbnailFile2 = new File(thumbnailPath2);
                    if (thumbnailFile2.exists()) {
                        thumbnailFile2.delete();
                    }
                } else {
                    try {
                        JSONArray mediaList2 = new JSONObject(galleryItem.mediaJson).getJSONArray("media_list");
                        int size2 = mediaList2.length();
                        while (i < size2) {
                            String picturePath2 = mediaList2.getJSONObject(i).getString("file_path");
                            File photo2 = new File(picturePath2);
                            if (photo2.exists() && !picturePath2.startsWith(photoDownloadPath2)) {
                                photo2.delete();
                            }
                            i++;
                        }
                        String thumbnailPath3 = galleryAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + "/" + Md5Hex.format(galleryItem.filePath) + ".jpg";
                        File thumbnailFile3 = new File(thumbnailPath3);
                        if (thumbnailFile3.exists()) {
                            thumbnailFile3.delete();
                        }
                    } catch (JSONException e11) {
                        e11.printStackTrace();
                    }
                }
                galleryAdapter.items.remove(galleryItem);
                LibVideoDb.getInstance(galleryAdapter.context).delete(galleryItem);
                galleryAdapter.notifyDataSetChanged();
                galleryDialog.dismiss();
                return;
            case 2:
                // Kind 2 repeats the same steps for a DownloadedFileAdapter, with the same
                // download-folder exclusion and thumbnail naming.
                DownloadedFileAdapter downloadedFileAdapter = (DownloadedFileAdapter) this.target;
                MediaItem downloadedItem = this.item;
                Dialog downloadedDialog = this.dialog;
                Pattern pattern = DownloadedFileAdapter.illegalCharPattern;
                String videoUrl = downloadedItem.mediaJson;
                File downloadedFile = new File(downloadedItem.filePath);
                String photoDownloadPath3 = AppStorage.getDownloadPath(downloadedFileAdapter.context);
                if (downloadedItem.isVideo || "".equals(videoUrl)) {
                    if (downloadedFile.exists() && !downloadedItem.filePath.startsWith(photoDownloadPath3)) {
                        downloadedFile.delete();
                    }
                    String thumbnailPath4 = downloadedFileAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/" + Md5Hex.format(downloadedItem.filePath) + ".jpg";
                    File thumbnailFile4 = new File(thumbnailPath4);
                    if (thumbnailFile4.exists()) {
                        thumbnailFile4.delete();
                    }
                } else {
                    try {
                        JSONArray mediaList3 = new JSONObject(downloadedItem.mediaJson).getJSONArray("media_list");
                        int size3 = mediaList3.length();
                        while (i < size3) {
                            String picturePath3 = mediaList3.getJSONObject(i).getString("file_path");
                            File photo3 = new File(picturePath3);
                            if (photo3.exists() && !picturePath3.startsWith(photoDownloadPath3)) {
                                photo3.delete();
                            }
                            i++;
                        }
                        String thumbnailPath5 = downloadedFileAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + "/" + Md5Hex.format(downloadedItem.filePath) + ".jpg";
                        File thumbnailFile5 = new File(thumbnailPath5);
                        if (thumbnailFile5.exists()) {
                            thumbnailFile5.delete();
                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                }
                downloadedFileAdapter.items.remove(downloadedItem);
                LibVideoDb.getInstance(downloadedFileAdapter.context).delete(downloadedItem);
                downloadedFileAdapter.notifyDataSetChanged();
                downloadedDialog.dismiss();
                return;
            // Any kind other than 0, 1 or 2 lands here. Only the VideoListAdapter constructor
            // sets such a kind (3).
            default:
                // Same steps again, with the VideoListAdapter's context used for paths and for the
                // LibVideoDb instance.
                VideoListAdapter videoListAdapter = (VideoListAdapter) this.target;
                MediaItem itemToDelete = this.item;
                Dialog videoListDialog = this.dialog;
                int listMode = VideoListAdapter.DEFAULT_MODE;
                String itemMediaJson = itemToDelete.mediaJson;
                File file = new File(itemToDelete.filePath);
                String photoDownloadPath4 = AppStorage.getDownloadPath(videoListAdapter.context);
                if (itemToDelete.isVideo || "".equals(itemMediaJson)) {
                    if (file.exists() && !itemToDelete.filePath.startsWith(photoDownloadPath4)) {
                        file.delete();
                    }
                    String sb2 = videoListAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/" + Md5Hex.format(itemToDelete.filePath) + ".jpg";
                    File thumbnailFile6 = new File(sb2);
                    if (thumbnailFile6.exists()) {
                        thumbnailFile6.delete();
                    }
                } else {
                    try {
                        JSONArray itemMediaList = new JSONObject(itemToDelete.mediaJson).getJSONArray("media_list");
                        int itemMediaCount = itemMediaList.length();
                        while (i < itemMediaCount) {
                            String itemPicturePath = itemMediaList.getJSONObject(i).getString("file_path");
                            File galleryImageFile = new File(itemPicturePath);
                            if (galleryImageFile.exists() && !itemPicturePath.startsWith(photoDownloadPath4)) {
                                galleryImageFile.delete();
                            }
                            i++;
                        }
                        String sb3 = videoListAdapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + "/" + Md5Hex.format(itemToDelete.filePath) + ".jpg";
                        File file2 = new File(sb3);
                        if (file2.exists()) {
                            file2.delete();
                        }
                    } catch (JSONException e13) {
                        e13.printStackTrace();
                    }
                }
                videoListAdapter.items.remove(itemToDelete);
                LibVideoDb.getInstance(videoListAdapter.context).delete(itemToDelete);
                videoListAdapter.notifyDataSetChanged();
                videoListDialog.dismiss();
                return;
        }
    }

    /**
     * Kind 0: deleting from a FavoriteAdapter.
     */
    public DeleteClickListener(FavoriteAdapter adapter, MediaItem mediaItem, Dialog dialog) {
        this.kind = 0;
        this.target = adapter;
        this.item = mediaItem;
        this.dialog = dialog;
    }

    /**
     * Kind 1: deleting from a GalleryAdapter.
     */
    public DeleteClickListener(GalleryAdapter adapter, MediaItem mediaItem, Dialog dialog) {
        this.kind = 1;
        this.target = adapter;
        this.item = mediaItem;
        this.dialog = dialog;
    }

    /**
     * Kind 2: deleting from a DownloadedFileAdapter.
     */
    public DeleteClickListener(DownloadedFileAdapter adapter, MediaItem mediaItem, Dialog dialog) {
        this.kind = 2;
        this.target = adapter;
        this.item = mediaItem;
        this.dialog = dialog;
    }

    /**
     * Kind 3: deleting from a VideoListAdapter. Any value not 0, 1 or 2 takes the default
     * branch in onClick.
     */
    public DeleteClickListener(VideoListAdapter adapter, MediaItem mediaItem, Dialog dialog) {
        this.kind = 3;
        this.target = adapter;
        this.item = mediaItem;
        this.dialog = dialog;
    }
}
