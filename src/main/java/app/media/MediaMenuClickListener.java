/*
 * Reacts to a tap in a per-item menu dialog by switching first on kind, which records which of
 * four list adapters owns the MediaItem, and then on the tapped index. Indices 0 to 6 open the
 * item, copy its short URL, toggle and store its favourite flag, start a save on a new thread, or
 * open a rename, delete or delete-all dialog whose confirm button hands the work to another
 * listener. Branches read the owner's context and, where needed, its items list and progress bar,
 * and they edit the shared MediaItem in place. Each kind ends by dismissing the menu.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ClipboardHelper;
import app.api.FileOpener;
import app.api.LibVideoDb;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import model.MediaItem;

/**
 * Implements DialogInterface.OnClickListener, so Android calls onClick with the dialog and the
 * index of the tapped entry. One instance serves one item at one list position.
 */
public final class MediaMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick. It is fixed by the constructor: 0 is the favourites list, 1
     * the image-set list, 2 the downloaded files, 3 the video list.
     */
    public final int kind;
    /**
     * Held as Object so that all four adapter types fit one field. onClick casts it to the class
     * that matches kind, so the two must agree or the cast throws ClassCastException. Only the
     * constructors set it, which keeps them in step.
     */
    public final Object owner;
    /**
     * The favourite toggle changes this same instance in place and then writes it back into the
     * owner's list, so every other reference to it sees the new flag.
     */
    public final MediaItem item;
    /**
     * Used only by the favourite toggle, as the index for items.set. It must still be a valid
     * index into the owner's list when the tap arrives, because List.set throws
     * IndexOutOfBoundsException otherwise.
     */
    public final int position;

    /**
     * Kind 0: the owner is the favourite adapter, which receives every action.
     */
    public MediaMenuClickListener(FavoriteAdapter owner, MediaItem item, int position) {
        // Each constructor assigns a different kind constant that matches its owner type. A new
        // owner type needs its own constructor, kind value and case in onClick.
        this.kind = 0;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Kind 1: the owner is the image-set list adapter. Save uses DownloadTask here, not
     * MediaLoadRunnable.
     */
    public MediaMenuClickListener(GalleryAdapter owner, MediaItem item, int position) {
        this.kind = 1;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Kind 2: the owner is the downloaded files adapter. Its progress bar lives on the hosting
     * activity.
     */
    public MediaMenuClickListener(DownloadedFileAdapter owner, MediaItem item, int position) {
        this.kind = 2;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Kind 3: the owner is the video list adapter.
     */
    public MediaMenuClickListener(VideoListAdapter owner, MediaItem item, int position) {
        this.kind = 3;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Dispatch has two levels: kind picks the owner cast and its set of branches, and i picks the
     * action. An i outside 0 to 6 matches no inner case, so the menu is only dismissed. kind is
     * always 0 to 3 because only the constructors assign it.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // Casting once here lets each inner case reach the adapter's context, items list
                // and fragment binding directly.
                FavoriteAdapter adapter = (FavoriteAdapter) this.owner;
                MediaItem currentItem = this.item;
                adapter.getClass();
                int index = i;
                // All four kinds use the same index map: 0 open, 1 copy short URL, 2 toggle
                // favourite, 3 save, 4 rename, 5 delete this file, 6 delete all.
                switch (index) {
                    case 0: {
                        adapter.getClass();
                        // Videos open straight from filePath through FileOpener. Any other item
                        // goes to GalleryActivity, which receives the item's mediaJson string
                        // under the mediaData extra.
                        if (currentItem.isVideo) {
                            FileOpener.open(adapter.context, currentItem.filePath);
                            break;
                        }
                        // The Intent is explicit, naming GalleryActivity directly, and it carries
                        // only the mediaData extra.
                        Intent intent = new Intent(adapter.context, GalleryActivity.class);
                        intent.putExtra("mediaData", currentItem.mediaJson);
                        adapter.context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        adapter.getClass();
                        String str = currentItem.shortUrl;
                        // Only an exact empty string counts as missing. A null shortUrl reaches
                        // the copy branch, because "".equals(null) is false.
                        if (!"".equals(str)) {
                            Context ctx = adapter.context;
                            // ClipboardHelper.copy receives the adapter's context and the URL, and
                            // the success toast follows as soon as it returns.
                            ClipboardHelper.copy(ctx, str);
                            Context ctx2 = adapter.context;
                            // The duration 0 is Toast.LENGTH_SHORT, as in every toast in this
                            // listener.
                            Toast.makeText(ctx2, ctx2.getString(R.string.clipboard_copy_is_successful), 0).show();
                            break;
                        } else {
                            Context ctx3 = adapter.context;
                            Toast.makeText(ctx3, ctx3.getString(R.string.clipboard_url_is_empty), 0).show();
                            break;
                        }
                    }
                    case 2: {
                        adapter.getClass();
                        // The flag is flipped before updateFavorite so that the database receives
                        // the new state. The success toast reads the flag afterwards:
                        // add_to_favorite_success if it became true, add_to_favorite_cancel if it
                        // became false.
                        currentItem.isFavorite = !currentItem.isFavorite;
                        if (LibVideoDb.getInstance(adapter.context).updateFavorite(currentItem)) {
                            String msg = adapter.context.getString(currentItem.isFavorite ? R.string.add_to_favorite_success : R.string.add_to_favorite_cancel);
                            Context ctx4 = adapter.context;
                            Toast.makeText(ctx4, msg, 0).show();
                            // Putting the same object back at position and then calling
                            // notifyDataSetChanged makes the list redraw with the new flag.
                            adapter.items.set(this.position, currentItem);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            Context ctx5 = adapter.context;
                            Toast.makeText(ctx5, ctx5.getString(R.string.add_to_favorite_failed), 0).show();
                            break;
                        }
                    }
                    case 3: {
                        // 0 is View.VISIBLE. The bar is shown on the main thread, and the save
                        // then runs on its own Thread, so this call returns at once and the menu
                        // can close. The adapter's fragment and binding must be non-null at this
                        // point.
                        adapter.fragment.binding.progressBar.setVisibility(0);
                        new Thread(new MediaLoadRunnable(adapter, currentItem)).start();
                        break;
                    }
                    case 4: {
                        // Rename dialog: the layout is inflated with no parent and attachToRoot
                        // false, because the Dialog becomes its parent through setContentView
                        // below.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_rename_item, null, false);
                        EditText editText = dialogView.findViewById(R.id.rename_item);
                        // The current fileName is filled in and fully selected, so typing replaces
                        // the whole name at once.
                        editText.setText(currentItem.fileName);
                        editText.selectAll();
                        TextView title = dialogView.findViewById(R.id.rename_title);
                        title.setText(R.string.rename_file);
                        // The Dialog uses the dialogRound style. It is shown only after both
                        // button listeners are set, so no button can be tapped before it has a
                        // listener.
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        TextView cancelBtn = dialogView.findViewById(R.id.rename_cancel);
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 0));
                        TextView confirmBtn = dialogView.findViewById(R.id.rename_confirm);
                        // In this layout cancel and confirm are TextViews. Confirm gets the
                        // adapter, the item, the field and the dialog, so RenameClickListener can
                        // read the typed name and act on this dialog.
                        confirmBtn.setOnClickListener(new RenameClickListener(adapter, currentItem, editText, dialog));
                        dialog.show();
                        break;
                    }
                    case 5: {
                        // Delete-one dialog: String.format fills the ask_delete_file pattern with
                        // fileName as its only argument.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_file);
                        String confirmMsg = String.format(adapter.context.getString(R.string.ask_delete_file), currentItem.fileName);
                        delItem.setText(confirmMsg);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 0));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        // Confirm passes the adapter, the item and the dialog to
                        // DeleteClickListener. This layout's buttons are Buttons, not the
                        // TextViews of the rename layout.
                        confirmBtn.setOnClickListener(new DeleteClickListener(adapter, currentItem, dialog));
                        dialog.show();
                        break;
                    }
                    case 6: {
                        // Delete-all dialog: same layout as a single delete, with its own title,
                        // message and confirm label. Only the adapter and the dialog are passed
                        // on, no item.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_all_file);
                        delItem.setText(adapter.context.getString(R.string.ask_delete_all_file));
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 1));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        // The shared layout's confirm text is replaced with button_delete_all, so
                        // it differs from the single-delete prompt.
                        confirmBtn.setText(adapter.context.getString(R.string.button_delete_all));
                        confirmBtn.setOnClickListener(new DeleteCacheListener(adapter, dialog));
                        dialog.show();
                        break;
                    }
                }
                // Reached after every inner case and after an unmatched index, so the menu closes
                // only once any follow-up dialog is shown or the save thread has started.
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                // Kind 1 mirrors kind 0 except for the save task and the delete-all listener, both
                // marked below, and for which class each cancel button gets.
                GalleryAdapter adapter = (GalleryAdapter) this.owner;
                MediaItem currentItem = this.item;
                adapter.getClass();
                int index = i;
                switch (index) {
                    case 0: {
                        adapter.getClass();
                        if (currentItem.isVideo) {
                            FileOpener.open(adapter.context, currentItem.filePath);
                            break;
                        }
                        Intent intent = new Intent(adapter.context, GalleryActivity.class);
                        // Opening works as in kind 0: FileOpener for videos, GalleryActivity with
                        // mediaJson for anything else.
                        intent.putExtra("mediaData", currentItem.mediaJson);
                        adapter.context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        adapter.getClass();
                        String str = currentItem.shortUrl;
                        if (!"".equals(str)) {
                            Context ctx = adapter.context;
                            ClipboardHelper.copy(ctx, str);
                            Context ctx2 = adapter.context;
                            Toast.makeText(ctx2, ctx2.getString(R.string.clipboard_copy_is_successful), 0).show();
                            break;
                        } else {
                            Context ctx3 = adapter.context;
                            Toast.makeText(ctx3, ctx3.getString(R.string.clipboard_url_is_empty), 0).show();
                            break;
                        }
                    }
                    case 2: {
                        adapter.getClass();
                        // Same toggle-then-store order as kind 0. Here position indexes the
                        // image-set adapter's own items list.
                        currentItem.isFavorite = !currentItem.isFavorite;
                        if (LibVideoDb.getInstance(adapter.context).updateFavorite(currentItem)) {
                            String msg = adapter.context.getString(currentItem.isFavorite ? R.string.add_to_favorite_success : R.string.add_to_favorite_cancel);
                            Context ctx4 = adapter.context;
                            Toast.makeText(ctx4, msg, 0).show();
                            adapter.items.set(this.position, currentItem);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            Context ctx5 = adapter.context;
                            Toast.makeText(ctx5, ctx5.getString(R.string.add_to_favorite_failed), 0).show();
                            break;
                        }
                    }
                    case 3: {
                        // Shown before DownloadTask starts. This owner also reaches its bar
                        // through its fragment binding.
                        adapter.fragment.binding.progressBar.setVisibility(0);
                        // The image-set list saves with DownloadTask, while the favourites list
                        // and the video list use MediaLoadRunnable.
                        new Thread(new DownloadTask(adapter, currentItem)).start();
                        break;
                    }
                    case 4: {
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_rename_item, null, false);
                        // The rename field is filled in and selected exactly as in kind 0.
                        EditText editText = dialogView.findViewById(R.id.rename_item);
                        editText.setText(currentItem.fileName);
                        editText.selectAll();
                        TextView title = dialogView.findViewById(R.id.rename_title);
                        title.setText(R.string.rename_file);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        TextView cancelBtn = dialogView.findViewById(R.id.rename_cancel);
                        // Cancel here is a DialogButtonListener, where kind 0 uses
                        // DialogDismissListener for rename. The confirm path is the same
                        // RenameClickListener.
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 2));
                        TextView confirmBtn = dialogView.findViewById(R.id.rename_confirm);
                        confirmBtn.setOnClickListener(new RenameClickListener(adapter, currentItem, editText, dialog));
                        dialog.show();
                        break;
                    }
                    case 5: {
                        // Delete-one dialog for this owner, with DeleteClickListener receiving the
                        // image-set adapter.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_file);
                        String confirmMsg = String.format(adapter.context.getString(R.string.ask_delete_file), currentItem.fileName);
                        delItem.setText(confirmMsg);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        // The delete cancel button swaps classes too: DialogDismissListener here,
                        // DialogButtonListener in kind 0.
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 1));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setOnClickListener(new DeleteClickListener(adapter, currentItem, dialog));
                        dialog.show();
                        break;
                    }
                    case 6: {
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_all_file);
                        delItem.setText(adapter.context.getString(R.string.ask_delete_all_file));
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        // Cancel on delete-all is a DialogDismissListener here but a
                        // DialogButtonListener in kinds 0, 2 and 3.
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 2));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setText(adapter.context.getString(R.string.button_delete_all));
                        // The image-set list uses its own delete-all listener. The other owners use
                        // DeleteCacheListener.
                        confirmBtn.setOnClickListener(new ClearFilesListener(adapter, dialog));
                        dialog.show();
                        break;
                    }
                }
                // Dismissed whatever index was chosen, as in kind 0.
                dialogInterface.dismiss();
                return;
            }
            case 2: {
                // Kind 2 differs from kind 0 in how Save finds its progress bar and in using
                // DownloadTask for the save.
                DownloadedFileAdapter adapter = (DownloadedFileAdapter) this.owner;
                MediaItem currentItem = this.item;
                adapter.getClass();
                int index = i;
                switch (index) {
                    case 0: {
                        adapter.getClass();
                        // Opening follows the same split on isVideo as the other kinds.
                        if (currentItem.isVideo) {
                            FileOpener.open(adapter.context, currentItem.filePath);
                            break;
                        }
                        Intent intent = new Intent(adapter.context, GalleryActivity.class);
                        intent.putExtra("mediaData", currentItem.mediaJson);
                        adapter.context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        adapter.getClass();
                        String str = currentItem.shortUrl;
                        if (!"".equals(str)) {
                            Context ctx = adapter.context;
                            ClipboardHelper.copy(ctx, str);
                            Context ctx2 = adapter.context;
                            Toast.makeText(ctx2, ctx2.getString(R.string.clipboard_copy_is_successful), 0).show();
                            break;
                        } else {
                            Context ctx3 = adapter.context;
                            Toast.makeText(ctx3, ctx3.getString(R.string.clipboard_url_is_empty), 0).show();
                            break;
                        }
                    }
                    case 2: {
                        adapter.getClass();
                        currentItem.isFavorite = !currentItem.isFavorite;
                        if (LibVideoDb.getInstance(adapter.context).updateFavorite(currentItem)) {
                            String msg = adapter.context.getString(currentItem.isFavorite ? R.string.add_to_favorite_success : R.string.add_to_favorite_cancel);
                            Context ctx4 = adapter.context;
                            Toast.makeText(ctx4, msg, 0).show();
                            // Same toggle, store and redraw steps as kind 0, indexed by this
                            // adapter's own items.
                            adapter.items.set(this.position, currentItem);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            Context ctx5 = adapter.context;
                            Toast.makeText(ctx5, ctx5.getString(R.string.add_to_favorite_failed), 0).show();
                            break;
                        }
                    }
                    case 3: {
                        // The adapter's context is cast to DownloadedFileActivity to reach its
                        // progressBar field. The adapter must therefore be built with that
                        // activity as its context, or the cast throws ClassCastException.
                        DownloadedFileActivity activity = (DownloadedFileActivity) adapter.context;
                        activity.progressBar.setVisibility(0);
                        // DownloadTask receives this adapter and the item, as in kind 1, rather
                        // than MediaLoadRunnable.
                        new Thread(new DownloadTask(adapter, currentItem)).start();
                        break;
                    }
                    case 4: {
                        // Rename for this owner: cancel is a DialogButtonListener, and confirm is
                        // a RenameClickListener built from this adapter.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_rename_item, null, false);
                        EditText editText = dialogView.findViewById(R.id.rename_item);
                        editText.setText(currentItem.fileName);
                        editText.selectAll();
                        TextView title = dialogView.findViewById(R.id.rename_title);
                        title.setText(R.string.rename_file);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        TextView cancelBtn = dialogView.findViewById(R.id.rename_cancel);
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 3));
                        TextView confirmBtn = dialogView.findViewById(R.id.rename_confirm);
                        confirmBtn.setOnClickListener(new RenameClickListener(adapter, currentItem, editText, dialog));
                        dialog.show();
                        break;
                    }
                    case 5: {
                        // Single-delete prompt as in kind 0, but with a DialogDismissListener on
                        // cancel.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_file);
                        String confirmMsg = String.format(adapter.context.getString(R.string.ask_delete_file), currentItem.fileName);
                        delItem.setText(confirmMsg);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 3));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setOnClickListener(new DeleteClickListener(adapter, currentItem, dialog));
                        dialog.show();
                        break;
                    }
                    case 6: {
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_all_file);
                        delItem.setText(adapter.context.getString(R.string.ask_delete_all_file));
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 4));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setText(adapter.context.getString(R.string.button_delete_all));
                        // Delete-all here uses DeleteCacheListener, as kinds 0 and 3 do. Only kind
                        // 1 swaps in ClearFilesListener.
                        confirmBtn.setOnClickListener(new DeleteCacheListener(adapter, dialog));
                        dialog.show();
                        break;
                    }
                }
                // As in the other kinds, dismissal comes last, after the chosen action has
                // started.
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                // Kind 3 reads position once into pos. Otherwise its actions match kind 0,
                // including MediaLoadRunnable for Save and DeleteCacheListener for delete-all.
                VideoListAdapter adapter = (VideoListAdapter) this.owner;
                MediaItem currentItem = this.item;
                int pos = this.position;
                // Read from a static field on VideoListAdapter, so every instance shares the same
                // value.
                int mode = VideoListAdapter.DEFAULT_MODE;
                adapter.getClass();
                int index = i;
                switch (index) {
                    case 0: {
                        if (currentItem.isVideo) {
                            // Videos open through FileOpener and other items through
                            // GalleryActivity, as in every kind.
                            FileOpener.open(adapter.context, currentItem.filePath);
                            break;
                        }
                        Intent intent = new Intent(adapter.context, GalleryActivity.class);
                        intent.putExtra("mediaData", currentItem.mediaJson);
                        adapter.context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        String str = currentItem.shortUrl;
                        // Same rule as the other kinds: only an exact empty string shows
                        // clipboard_url_is_empty.
                        if (!"".equals(str)) {
                            ClipboardHelper.copy(adapter.context, str);
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.clipboard_copy_is_successful), 0).show();
                            break;
                        } else {
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.clipboard_url_is_empty), 0).show();
                            break;
                        }
                    }
                    case 2: {
                        currentItem.isFavorite = !currentItem.isFavorite;
                        // Flip, store, then toast and redraw only on success, in the same order as
                        // kind 0.
                        if (LibVideoDb.getInstance(adapter.context).updateFavorite(currentItem)) {
                            String msg = adapter.context.getString(currentItem.isFavorite ? R.string.add_to_favorite_success : R.string.add_to_favorite_cancel);
                            Toast.makeText(adapter.context, msg, 0).show();
                            // pos is the position captured at construction, and the object written
                            // back is the one just toggled.
                            adapter.items.set(pos, currentItem);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.add_to_favorite_failed), 0).show();
                            break;
                        }
                    }
                    case 3: {
                        // The video list adapter reaches its progress bar through its fragment's
                        // view binding, so that binding must exist when Save is chosen.
                        adapter.fragment.binding.progressBar.setVisibility(0);
                        // For this owner the save is done by MediaLoadRunnable, not DownloadTask,
                        // as for kind 0.
                        new Thread(new MediaLoadRunnable(adapter, currentItem)).start();
                        break;
                    }
                    case 4: {
                        // Rename dialog built as in kind 0, with RenameClickListener receiving
                        // this video list adapter.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_rename_item, null, false);
                        EditText editText = dialogView.findViewById(R.id.rename_item);
                        editText.setText(currentItem.fileName);
                        editText.selectAll();
                        TextView title = dialogView.findViewById(R.id.rename_title);
                        title.setText(R.string.rename_file);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        TextView cancelBtn = dialogView.findViewById(R.id.rename_cancel);
                        // Cancel uses DialogDismissListener here, as kind 0 does for rename.
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 4));
                        TextView confirmBtn = dialogView.findViewById(R.id.rename_confirm);
                        confirmBtn.setOnClickListener(new RenameClickListener(adapter, currentItem, editText, dialog));
                        dialog.show();
                        break;
                    }
                    case 5: {
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_file);
                        // The prompt is formatted from fileName as in the other kinds.
                        String confirmMsg = String.format(adapter.context.getString(R.string.ask_delete_file), currentItem.fileName);
                        delItem.setText(confirmMsg);
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 5));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setOnClickListener(new DeleteClickListener(adapter, currentItem, dialog));
                        dialog.show();
                        break;
                    }
                    case 6: {
                        // Delete-all prompt built like kind 0's, with a DialogButtonListener on
                        // cancel.
                        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_delete_item, null, false);
                        TextView delItem = dialogView.findViewById(R.id.del_item);
                        TextView title = dialogView.findViewById(R.id.del_title);
                        title.setText(R.string.delete_all_file);
                        delItem.setText(adapter.context.getString(R.string.ask_delete_all_file));
                        Dialog dialog = new Dialog(adapter.context, R.style.dialogRound);
                        dialog.setContentView(dialogView);
                        Button cancelBtn = dialogView.findViewById(R.id.del_cancel);
                        cancelBtn.setOnClickListener(new DialogButtonListener(dialog, 5));
                        Button confirmBtn = dialogView.findViewById(R.id.del_confirm);
                        confirmBtn.setText(adapter.context.getString(R.string.button_delete_all));
                        // Confirm for delete-all hands only the adapter and the dialog to
                        // DeleteCacheListener.
                        confirmBtn.setOnClickListener(new DeleteCacheListener(adapter, dialog));
                        dialog.show();
                        break;
                    }
                }
                // Last step of kind 3, run for every index, including unmatched ones.
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
