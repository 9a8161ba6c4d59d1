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
        LibVideoDb.instance = null;
        db = LibVideoDb.getInstance(RuntimeEnvironment.getApplication());
    }

    private MediaItem item(String shortUrl, boolean isVideo, boolean isFavorite) throws InterruptedException {
        // created_time orders the pages; keep the inserts apart
        Thread.sleep(2);
        MediaItem item = new MediaItem();
        item.shortUrl = shortUrl;
        item.fileName = shortUrl;
        item.isVideo = isVideo;
        item.isFavorite = isFavorite;
        item.mediaJson = isVideo ? "" : "{\"total\":3,\"media_list\":[]}";
        return item;
    }

    @Test
    public void shareLinkFindsTheRowToUpdate() throws InterruptedException {
        db.insert(item("https://v.kuaishou.com/a", true, false));
        int id = db.findIdByShortUrl("https://v.kuaishou.com/a");
        MediaItem again = item("https://v.kuaishou.com/a", true, false);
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
    public void queryPageFiltersByTypeAndPagesNewestFirst() throws InterruptedException {
        db.insert(item("v1", true, false));
        db.insert(item("album", false, false));
        db.insert(item("fav", true, true));

        List<MediaItem> albums = db.queryPage(1, 15, 1);
        assertEquals(1, albums.size());
        assertEquals("album", albums.get(0).shortUrl);
        assertEquals(3, albums.get(0).mediaCount);
        assertEquals(2, db.queryPage(1, 15, 2).size());
        assertEquals("fav", db.queryPage(1, 15, 3).get(0).shortUrl);

        assertEquals("fav", db.queryPage(1, 2, 0).get(0).shortUrl);
        assertEquals(2, db.queryPage(1, 2, 0).size());
        List<MediaItem> second = db.queryPage(2, 2, 0);
        assertEquals(1, second.size());
        assertEquals("v1", second.get(0).shortUrl);
    }
}
