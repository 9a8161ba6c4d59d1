/*
 * Checks that UrlParser.extractLink returns only the link from shared text, for short, /s/, /f/
 * and short-video links, dropping the words around it, trailing text after a comma, and any query
 * string.
 */
package home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.download.UrlParser;
import model.MediaItem;

public class UrlParserTest {

    private final UrlParser parser = new UrlParser(new MediaItem());

    @Test
    public void extractsEachLinkFormFromShareText() {
        assertEquals("https://v.kuaishou.com/abc123", parser.extractLink("看看这个作品 https://v.kuaishou.com/abc123 复制此链接"));
        assertEquals("https://v.kuaishouapp.com/s/Xy9Q", parser.extractLink("https://v.kuaishouapp.com/s/Xy9Q,打开快手"));
        assertEquals("https://www.kuaishou.com/f/X-a_1b", parser.extractLink("https://www.kuaishou.com/f/X-a_1b?fid=1"));
        assertEquals("https://www.kuaishou.com/short-video/3xu289xrkqjcxkc",
                parser.extractLink("https://www.kuaishou.com/short-video/3xu289xrkqjcxkc?authorId=3x"));
    }
}
