/*
 * Clips a bitmap to a rounded shape on a new transparent ARGB bitmap of the same size, leaving the
 * input unchanged.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/** Makes the round avatar shown in the list rows, as DownloadedFileActivity.roundCorners does. */
public final class ThumbnailHelper {
    public Bitmap roundAvatar(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);
        // The grey rect only serves as an opaque mask. With SRC_IN, the next draw keeps the
        // source's pixels just where the mask is. The fixed 100 px radius turns a 200x200 bitmap
        // into a circle, while a 300x300 one keeps straight sides with rounded corners.
        canvas.drawRoundRect(new RectF(rect), 100f, 100f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
