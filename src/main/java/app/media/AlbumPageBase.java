package app.media;

import app.base.BasePage;

/**
 * Holds the adapter; set as each album page's click listener.
 */
public class AlbumPageBase extends BasePage {
    public final AlbumAdapter adapter;

    public AlbumPageBase(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
