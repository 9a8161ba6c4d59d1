package media;

import android.graphics.Bitmap;

/** One image of an image set, as the viewer pages through it. */
public class FileEntry {
    /**
     * Strings start empty rather than null.
     */
    public String name = "";
    public String uri = "";
    public String path = "";
    public Bitmap thumbnail;
    public boolean selected;
    public boolean isVideo;
}
