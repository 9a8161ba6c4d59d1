/*
 * Checks LibVideoDb directly: a row found by its share link is updated in place, and a non-video
 * row without media JSON still comes back from a page query.
 */
package home;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.LibVideoDb;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class LibVideoDbTest {

    private LibVideoDb db;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build the database again for this test's
        // application instead of reusing an earlier one.
        LibVideoDb.instance = null;
        db = LibVideoDb.getInstance(RuntimeEnvironment.getApplication());
    }

    private MediaItem item(String shortUrl) {
        MediaItem item = new MediaItem();
        item.shortUrl = shortUrl;
        item.fileName = shortUrl;
        item.isVideo = true;
        return item;
    }

    @Test
    public void shareLinkFindsTheRowToUpdate() {
        db.insert(item("https://v.kuaishou.com/a"));
        // The found id goes on a second item, so update rewrites the inserted row; exactly one
        // row, now renamed, proves nothing was added, and an unknown link gives -1.
        int id = db.findIdByShortUrl("https://v.kuaishou.com/a");
        MediaItem again = item("https://v.kuaishou.com/a");
        again.id = id;
        again.fileName = "renamed";
        db.update(again);

        List<MediaItem> rows = db.queryPage(1, 15, 0);
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).id);
        assertEquals("renamed", rows.get(0).fileName);
        assertEquals(-1, db.findIdByShortUrl("https://v.kuaishou.com/b"));
    }

    @Test
    public void anImageSetRowWithoutMediaDataStillLists() {
        MediaItem set = item("https://v.kuaishou.com/set");
        set.isVideo = false;
        db.insert(set);
        set.id = db.findIdByShortUrl(set.shortUrl);
        // With mediaJson null there are no entries to count, so the type 1 page must still list
        // the row, with mediaCount 0.
        set.mediaJson = null;
        db.update(set);

        assertEquals(0, db.queryPage(1, 15, 1).get(0).mediaCount);
    }
}
