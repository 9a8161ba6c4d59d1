/*
 * Serves as one click handler for several screens. Each constructor records a kind code and its
 * owner, and onClick switches on that code to close an activity, share the current gallery item,
 * share app text, or validate and submit a suggestion form. Both fields are set once at
 * construction, so the cast in each case matches the constructor used. Kind 4 falls to the default
 * branch, so any code other than 0 to 3 is treated as the suggestion form.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.api.FileOpener;
import app.download.SuggestTask;

import java.io.File;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.AboutActivity;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.other.ShareFragment;
import kuaishou.video.downloader.saver.ui.other.SuggestFragment;

import media.FileEntry;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Activity activity = (AboutActivity) this.target;
                activity.finish();
                return;
            }
            case 1: {
                Activity activity = (DownloadedFileActivity) this.target;
                activity.finish();
                return;
            }
            case 2: {
                GalleryActivity activity = (GalleryActivity) this.target;
                // This shares the entry at currentPosition. Videos go through FileOpener, and images
                // build a send intent here.
                FileEntry entry = activity.mediaItems[activity.currentPosition];
                // mediaItems is indexed directly by currentPosition, so the gallery must keep that
                // position within the array bounds.
                if (entry.isVideo) {
                    String path = entry.path;
                    FileOpener.share(activity, path);
                } else {
                    String path = entry.path;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    File file = new File(path);
                    Uri shareUri;
                    // From API 24, file URIs cannot be passed to other apps, so a FileProvider
                    // content URI is used. The flag grants the receiver read permission on it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus .fileprovider. It must match a
                        // FileProvider declared by the app, and getUriForFile throws
                        // IllegalArgumentException if the file lies outside that provider's
                        // configured paths.
                        shareUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    } else {
                        shareUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(shareUri, "image/*");
                    // The image URI goes into EXTRA_STREAM as well as the data field, because SEND
                    // receivers read the stream extra.
                    intent.putExtra("android.intent.extra.STREAM", shareUri);
                    // Wrapping the intent in a chooser makes the system show the app picker each
                    // time, titled with the share string.
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                }
                return;
            }
            case 3: {
                ShareFragment fragment = (ShareFragment) this.target;
                Context context = fragment.requireContext();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_app_title));
                intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share_app_content));
                // Sends plain text only: the subject and body come from string resources, and no
                // file or URI is attached.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                return;
            }
            default: {
                SuggestFragment fragment = (SuggestFragment) this.target;
                // Both inputs are trimmed, so content made only of whitespace counts as empty.
                String content = fragment.suggestBinding.contentInput.getText().toString().trim();
                String email = fragment.suggestBinding.emailInput.getText().toString().trim();
                Context context;
                int messageId;
                // The checks run in order, and the first failure picks the toast: empty content,
                // content over 256 bytes, e-mail over 64 bytes, then an e-mail that fails the
                // pattern.
                if (content.equals("")) {
                    context = fragment.getContext();
                    messageId = R.string.submit_empty;
                } else if (content.getBytes().length > 256) {
                    context = fragment.getContext();
                    messageId = R.string.submit_content_too_long;
                } else if (email.getBytes().length > 64) {
                    context = fragment.getContext();
                    messageId = R.string.submit_email_too_long;
                } else {
                    // The e-mail is optional, but must be well-formed when given
                    if ("".equals(email) || email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                        // Showing the progress bar and disabling the button before the task starts
                        // blocks a second tap from starting another submission. This listener
                        // never re-enables them.
                        fragment.suggestBinding.progressBar.setVisibility(View.VISIBLE);
                        fragment.suggestBinding.submitButton.setEnabled(false);
                        new SuggestTask(fragment.requireContext(), fragment, email, content).start();
                        return;
                    }
                    context = fragment.getContext();
                    messageId = R.string.email_empty;
                }
                // Every rejection ends here in one long toast, using the context and message
                // chosen above.
                Toast.makeText(context, fragment.getString(messageId), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    public ActionClickListener(AboutActivity aboutActivity) {
        this.kind = 0;
        this.target = aboutActivity;
    }

    public ActionClickListener(DownloadedFileActivity downloadedFileActivity) {
        this.kind = 1;
        this.target = downloadedFileActivity;
    }

    public ActionClickListener(GalleryActivity galleryActivity) {
        this.kind = 2;
        this.target = galleryActivity;
    }

    public ActionClickListener(ShareFragment shareFragment) {
        this.kind = 3;
        this.target = shareFragment;
    }

    public ActionClickListener(SuggestFragment suggestFragment) {
        this.kind = 4;
        this.target = suggestFragment;
    }
}
