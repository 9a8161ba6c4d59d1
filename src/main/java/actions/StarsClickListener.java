/*
 * Serves four click roles with one class. Each constructor records a kind code from 0 to 3
 * together with its owner, and onClick switches on that code. Depending on the code, it opens the
 * downloaded-files screen, closes the current activity, or sends the user to the app's store page.
 * Because kind and target are final and set together, each cast in onClick matches the object
 * stored.
 */
package actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.other.StarsFragment;

/**
 * One listener class for several owners, like ActionClickListener: kind, fixed by the constructor,
 * picks the behaviour and the type target is cast to.
 */
public final class StarsClickListener implements View.OnClickListener {
    /**
     * 0 for MainActivity, 1 for DownloadedFileActivity, 2 for GalleryActivity, 3 for
     * StarsFragment; set only by the constructors below.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                activity.startActivity(new Intent(activity, DownloadedFileActivity.class));
                return;
            }
            case 1: {
                Activity activity = (DownloadedFileActivity) this.target;
                activity.finish();
                return;
            }
            case 2: {
                Activity activity = (GalleryActivity) this.target;
                activity.finish();
                return;
            }
            // Only kind 3 reaches here, so target is a StarsFragment; requireContext throws if the
            // fragment is not attached when the click arrives.
            default: {
                StarsFragment fragment = (StarsFragment) this.target;
                Context context = fragment.requireContext();
                String packageName = context.getPackageName();
                try {
                    // The market: scheme is tried first; if no app on the device handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // package id as a web address. For a package name a.b, both URIs end in
                    // details?id=a.b.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app: the store's web page instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return;
            }
        }
    }

    public StarsClickListener(MainActivity mainActivity) {
        this.kind = 0;
        this.target = mainActivity;
    }

    public StarsClickListener(DownloadedFileActivity downloadedFileActivity) {
        this.kind = 1;
        this.target = downloadedFileActivity;
    }

    public StarsClickListener(GalleryActivity galleryActivity) {
        this.kind = 2;
        this.target = galleryActivity;
    }

    public StarsClickListener(StarsFragment starsFragment) {
        this.kind = 3;
        this.target = starsFragment;
    }
}
