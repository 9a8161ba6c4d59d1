package app.api;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded file into the public folder. The screens that
 * offer "save" set downloadDir when they are created; the save tasks build the saved path from it.
 */
public final class FileSaver {
    public static String downloadDir;

    /**
     * downloadDir must be set first; with null, File(null, name) is just the bare name.
     */
    public static void save(Context context, String srcPath, String fileName) {
        File target = new File(downloadDir, fileName);
        // Creates the folder on first use; an existing file of the same name is overwritten.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }
}
