/*
 * Clears all saved media when a dialog button is tapped. It deletes the direct entries of the
 * gallery adapter's download directory and of the app cache path, then wipes the LibVideoDb
 * records, empties the adapter's list and closes the dialog.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

import java.io.File;

import storage.AppStorage;
import app.api.LibVideoDb;

public final class ClearFilesListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final Dialog dialog;

    public ClearFilesListener(GalleryAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        File dir = new File(adapter.downloadDir);
        File[] dirFiles = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, hence the check;
        // File.delete fails on a subdirectory that still holds files, so such entries stay.
        if (dirFiles != null) {
            for (File item : dirFiles) {
                if (item.delete()) {
                    item.getAbsolutePath();
                }
            }
        }
        String cacheDir = AppStorage.getCachePath(adapter.context);
        dir = new File(cacheDir);
        dirFiles = dir.listFiles();
        if (dirFiles != null) {
            for (File item : dirFiles) {
                if (item.delete()) {
                    item.getAbsolutePath();
                }
            }
        }

        LibVideoDb database = LibVideoDb.getInstance(adapter.context);
        database.deleteAll();
        // items is the list backing the ArrayAdapter, so clearing it and notifying leaves the list
        // on screen empty.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
