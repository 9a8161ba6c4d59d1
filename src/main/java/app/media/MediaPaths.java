package app.media;

import android.content.Context;

/**
 * tail is appended as given, so it must start with "/" to form a child path.
 */
public final class MediaPaths {
    // Appends the app's external files directory of the given type, followed by tail
    public static void appendExternalPath(Context context, String kind, StringBuilder stringBuilder, String tail) {
        stringBuilder.append(context.getExternalFilesDir(kind).getAbsolutePath());
        stringBuilder.append(tail);
    }
}
