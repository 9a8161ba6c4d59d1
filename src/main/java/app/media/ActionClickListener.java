/*
 * Click handler whose behaviour is fixed by the constructor that built it, which sets actionType
 * to 0 for an album item and 1 for a dialog. For an album item it opens the tapped video in an
 * external player. From Android N on, it passes the file through a FileProvider. For a dialog it
 * opens a fixed web page, closes the dialog and starts a ShareLogTask for that same address with
 * the label "Download".
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.download.ShareLogTask;

import java.io.File;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * owner and holder are typed Object and cast back in onClick according to actionType, so each
     * pair must match the constructor that set it.
     */
    public final Object owner;
    public final Object holder;
    public final int actionType;

    public ActionClickListener(Context context, Dialog dialog) {
        actionType = 1;
        owner = context;
        holder = dialog;
    }

    public ActionClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder viewHolder) {
        actionType = 0;
        owner = adapter;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                AlbumAdapter adapter = (AlbumAdapter) owner;
                AlbumAdapter.AlbumViewHolder viewHolder = (AlbumAdapter.AlbumViewHolder) holder;
                // The position is read when the click happens rather than at bind time, so it
                // follows the holder's current index in items.
                int position = viewHolder.getAdapterPosition();
                // Tapping an item that is not a video does nothing.
                if (adapter.items[position].isVideo) {
                    final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    final File player = new File(adapter.items[position].path);
                    final Uri uriForFile;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uriForFile = Uri.fromFile(player);
                    } else {
                        videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uriForFile = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".fileprovider", player);
                    }
                    videoIntent.setDataAndType(uriForFile, "video/*");
                    adapter.activity.startActivity(videoIntent);
                }
                break;
            default:
                Context context = (Context) owner;
                Dialog dialog = (Dialog) holder;
                Uri adUri = Uri.parse("https://www.kuaishou.com");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(adUri);
                context.startActivity(intent);
                dialog.dismiss();
                new ShareLogTask(context, "https://www.kuaishou.com", "Download").start();
        }
    }
}
