/*
 * Replaces the clipboard's primary clip with the given text as plain text labelled url; whatever
 * the clipboard held before is lost.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts a share link on the clipboard. */
public final class ClipboardHelper {
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
    }
}
