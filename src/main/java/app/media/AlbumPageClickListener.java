/*
 * Extends PageClickListener and keeps the AlbumAdapter whose pages it is attached to.
 */
package app.media;

import app.base.PageClickListener;

public class AlbumPageClickListener extends PageClickListener {
    public final AlbumAdapter adapter;

    public AlbumPageClickListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
