/*
 * Renames a MediaItem's file from a dialog's text field, for four adapter kinds (0 favorites, 1
 * gallery, 2 downloaded files, 3 video list) chosen by constructor. Each onClick branch builds the
 * target path from the Movies folder, the typed name and ".mp4". If the name differs and the file
 * is renamed, it then renames the thumbnail, stores the new name and path on the item, updates its
 * LibVideoDb row and refreshes the adapter. The dialog is dismissed on every outcome.
 */
package app.media;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.regex.Pattern;

import app.util.Md5Hex;
import app.api.LibVideoDb;
import model.MediaItem;

public final class RenameClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch and the adapter type that target is cast to.
     */
    public final int kind;
    public final Object target;
    public final MediaItem item;
    /**
     * The dialog's text field; its whole text is used as the new name, with no trimming.
     */
    public final EditText input;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FavoriteAdapter adapter = (FavoriteAdapter) this.target;
                MediaItem item = this.item;
                EditText editText = this.input;
                Dialog dialog = this.dialog;
                // The position is looked up before the item is changed; items.set uses it later to
                // write the item back.
                int position = adapter.getPosition(item);
                String newName = editText.getText().toString();
                String oldName = item.fileName;
                String videoFileSuffix = ".mp4";
                // The target is always in the app's Movies folder with ".mp4", whatever folder or
                // type the item had. For example, "trip" becomes Movies/trip.mp4.
                String path = adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + newName + videoFileSuffix;
                // The name comparison is exact and case-sensitive. An unchanged name touches
                // neither disk nor database, but the dialog still closes.
                if (!newName.equals(oldName)) {
                    File oldFile = new File(item.filePath);
                    // If the file is missing or renameTo returns false, the item, database and
                    // list stay as they were.
                    if (oldFile.exists() && oldFile.renameTo(new File(path))) {
                        StringBuilder thumbnailPathBuilder = new StringBuilder();
                        thumbnailPathBuilder.append(adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        thumbnailPathBuilder.append("/");
                        // The old thumbnail is found from item.filePath, so this step has to come
                        // before filePath is reassigned below.
                        thumbnailPathBuilder.append(Md5Hex.format(item.filePath));
                        thumbnailPathBuilder.append(".jpg");
                        String thumbnailPath = thumbnailPathBuilder.toString();
                        File oldThumbnailFile = new File(thumbnailPath);
                        if (oldThumbnailFile.exists()) {
                            StringBuilder newThumbnailPathBuilder = new StringBuilder();
                            newThumbnailPathBuilder.append(adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            newThumbnailPathBuilder.append("/");
                            // The new thumbnail name is built from Md5Hex.format of the typed
                            // name, not of the new path.
                            newThumbnailPathBuilder.append(Md5Hex.format(newName));
                            newThumbnailPathBuilder.append(".jpg");
                            // The thumbnail renameTo result is not checked; the media file has
                            // already moved by this point.
                            oldThumbnailFile.renameTo(new File(newThumbnailPathBuilder.toString()));
                        }
                        // The item is changed only after a successful rename, and then written to
                        // LibVideoDb with its new name and path.
                        item.fileName = newName;
                        item.filePath = path;
                        LibVideoDb.getInstance(adapter.context).update(item);
                        // The same object goes back at its old position, and notifyDataSetChanged
                        // redraws it with the new name.
                        adapter.items.set(position, item);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Dismissed outside both ifs, so the dialog also closes when nothing was renamed.
                dialog.dismiss();
                return;
            case 1:
                // Kind 1: the same rename steps against the GalleryAdapter's context, items and
                // database.
                GalleryAdapter adapter2 = (GalleryAdapter) this.target;
                MediaItem item2 = this.item;
                EditText editText2 = this.input;
                Dialog dialog2 = this.dialog;
                int mode = GalleryAdapter.DEFAULT_MODE;
                int position2 = adapter2.getPosition(item2);
                String newName2 = editText2.getText().toString();
                String oldName2 = item2.fileName;
                String videoFileSuffix2 = ".mp4";
                String path2 = adapter2.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + newName2 + videoFileSuffix2;
                if (!newName2.equals(oldName2)) {
                    File oldFile2 = new File(item2.filePath);
                    if (oldFile2.exists() && oldFile2.renameTo(new File(path2))) {
                        StringBuilder thumbnailPathBuilder2 = new StringBuilder();
                        thumbnailPathBuilder2.append(adapter2.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        thumbnailPathBuilder2.append("/");
                        thumbnailPathBuilder2.append(Md5Hex.format(item2.filePath));
                        thumbnailPathBuilder2.append(".jpg");
                        String thumbnailPath2 = thumbnailPathBuilder2.toString();
                        File oldThumbnailFile2 = new File(thumbnailPath2);
                        if (oldThumbnailFile2.exists()) {
                            StringBuilder newThumbnailPathBuilder2 = new StringBuilder();
                            newThumbnailPathBuilder2.append(adapter2.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            newThumbnailPathBuilder2.append("/");
                            newThumbnailPathBuilder2.append(Md5Hex.format(newName2));
                            newThumbnailPathBuilder2.append(".jpg");
                            oldThumbnailFile2.renameTo(new File(newThumbnailPathBuilder2.toString()));
                        }
                        item2.fileName = newName2;
                        item2.filePath = path2;
                        LibVideoDb.getInstance(adapter2.context).update(item2);
                        adapter2.items.set(position2, item2);
                        adapter2.notifyDataSetChanged();
                    }
                }
                dialog2.dismiss();
                return;
            case 2:
                // Kind 2: the same rename steps for a DownloadedFileAdapter; the typed name is
                // used as is here too.
                DownloadedFileAdapter adapter3 = (DownloadedFileAdapter) this.target;
                MediaItem item3 = this.item;
                EditText editText3 = this.input;
                Dialog dialog3 = this.dialog;
                Pattern pattern = DownloadedFileAdapter.illegalCharPattern;
                int position3 = adapter3.getPosition(item3);
                String newName3 = editText3.getText().toString();
                String oldName3 = item3.fileName;
                String videoFileSuffix3 = ".mp4";
                String path3 = adapter3.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + newName3 + videoFileSuffix3;
                if (!newName3.equals(oldName3)) {
                    File oldFile3 = new File(item3.filePath);
                    if (oldFile3.exists() && oldFile3.renameTo(new File(path3))) {
                        StringBuilder thumbnailPathBuilder3 = new StringBuilder();
                        thumbnailPathBuilder3.append(adapter3.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        thumbnailPathBuilder3.append("/");
                        thumbnailPathBuilder3.append(Md5Hex.format(item3.filePath));
                        thumbnailPathBuilder3.append(".jpg");
                        String thumbnailPath3 = thumbnailPathBuilder3.toString();
                        File oldThumbnailFile3 = new File(thumbnailPath3);
                        if (oldThumbnailFile3.exists()) {
                            StringBuilder newThumbnailPathBuilder3 = new StringBuilder();
                            newThumbnailPathBuilder3.append(adapter3.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            newThumbnailPathBuilder3.append("/");
                            newThumbnailPathBuilder3.append(Md5Hex.format(newName3));
                            newThumbnailPathBuilder3.append(".jpg");
                            oldThumbnailFile3.renameTo(new File(newThumbnailPathBuilder3.toString()));
                        }
                        item3.fileName = newName3;
                        item3.filePath = path3;
                        LibVideoDb.getInstance(adapter3.context).update(item3);
                        adapter3.items.set(position3, item3);
                        adapter3.notifyDataSetChanged();
                    }
                }
                dialog3.dismiss();
                return;
            default:
                // Kind 3, or any other value, is handled as a VideoListAdapter.
                VideoListAdapter adapter4 = (VideoListAdapter) this.target;
                MediaItem item4 = this.item;
                EditText editText4 = this.input;
                Dialog dialog4 = this.dialog;
                int listMode = VideoListAdapter.DEFAULT_MODE;
                // Same sequence again, with the VideoListAdapter's context used for both folders
                // and for LibVideoDb.
                int position4 = adapter4.getPosition(item4);
                String newName4 = editText4.getText().toString();
                String oldName4 = item4.fileName;
                String videoFileSuffix4 = ".mp4";
                String path4 = adapter4.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + newName4 + videoFileSuffix4;
                if (!newName4.equals(oldName4)) {
                    File oldFile4 = new File(item4.filePath);
                    if (oldFile4.exists() && oldFile4.renameTo(new File(path4))) {
                        StringBuilder thumbnailPathBuilder4 = new StringBuilder();
                        thumbnailPathBuilder4.append(adapter4.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        thumbnailPathBuilder4.append("/");
                        thumbnailPathBuilder4.append(Md5Hex.format(item4.filePath));
                        thumbnailPathBuilder4.append(".jpg");
                        String thumbnailPath4 = thumbnailPathBuilder4.toString();
                        File oldThumbnailFile4 = new File(thumbnailPath4);
                        if (oldThumbnailFile4.exists()) {
                            StringBuilder newThumbnailPathBuilder4 = new StringBuilder();
                            newThumbnailPathBuilder4.append(adapter4.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            newThumbnailPathBuilder4.append("/");
                            newThumbnailPathBuilder4.append(Md5Hex.format(newName4));
                            newThumbnailPathBuilder4.append(".jpg");
                            oldThumbnailFile4.renameTo(new File(newThumbnailPathBuilder4.toString()));
                        }
                        item4.fileName = newName4;
                        item4.filePath = path4;
                        LibVideoDb.getInstance(adapter4.context).update(item4);
                        adapter4.items.set(position4, item4);
                        adapter4.notifyDataSetChanged();
                    }
                }
                dialog4.dismiss();
                return;
        }
    }

    /**
     * Kind 0: renaming in a FavoriteAdapter.
     */
    public RenameClickListener(FavoriteAdapter adapter, MediaItem mediaItem, EditText editText, Dialog dialog) {
        this.kind = 0;
        this.target = adapter;
        this.item = mediaItem;
        this.input = editText;
        this.dialog = dialog;
    }

    /**
     * Kind 1: renaming in a GalleryAdapter.
     */
    public RenameClickListener(GalleryAdapter adapter, MediaItem mediaItem, EditText editText, Dialog dialog) {
        this.kind = 1;
        this.target = adapter;
        this.item = mediaItem;
        this.input = editText;
        this.dialog = dialog;
    }

    /**
     * Kind 2: renaming in a DownloadedFileAdapter.
     */
    public RenameClickListener(DownloadedFileAdapter adapter, MediaItem mediaItem, EditText editText, Dialog dialog) {
        this.kind = 2;
        this.target = adapter;
        this.item = mediaItem;
        this.input = editText;
        this.dialog = dialog;
    }

    /**
     * Kind 3: renaming in a VideoListAdapter.
     */
    public RenameClickListener(VideoListAdapter adapter, MediaItem mediaItem, EditText editText, Dialog dialog) {
        this.kind = 3;
        this.target = adapter;
        this.item = mediaItem;
        this.input = editText;
        this.dialog = dialog;
    }
}
