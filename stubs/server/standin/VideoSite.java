/*
 * Stand-in for the video site (test code, not part of the app), served by StandInServer: share
 * links redirect to the item page https://www.kuaishou.com/short-video/<id>; the page carries its
 * title, the window.pageData script (video) or the window.__APOLLO_STATE__ script (image set);
 * POST /graphql answers the visionVideoDetail query (status 1 video, status 21 removed, status 1
 * without author or photo for a private work, "errors" for anything else); media (mp4, JPEG
 * covers and images, PNG avatars) are generated at start from stubs/server/catalog.json and sent
 * with a Content-Length.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds three lookup maps from the catalog once, in the constructor, and afterwards only reads
 * them, so the threads of StandInServer's pool can share one instance. handle picks a route in a
 * fixed order (share link, generated media, item page, graphql, else a 404 page), and page and
 * graphql turn a catalog entry into the HTML or JSON the app parses. Items of type video or images
 * must have an author, because both the constructor and page read it.
 */
final class VideoSite {

    private static final String SITE = "https://www.kuaishou.com";

    /**
     * Catalog id to its raw entry; page and graphql read fields from it on every request.
     */
    private final Map<String, JSONObject> items = new HashMap<>();
    /**
     * Full share URL (scheme, host and path, no query) to item id; a link listed twice keeps the
     * later item.
     */
    private final Map<String, String> shareLinks = new HashMap<>();
    /**
     * Request path to bytes generated at start, so repeated fetches of one path return identical
     * content.
     */
    private final Map<String, byte[]> media = new HashMap<>();

    VideoSite(File catalog) throws Exception {
        // A catalog without "items", or an entry without "id", "share" or "type", throws here and
        // start fails.
        JSONArray list = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)).getJSONArray("items");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String id = item.getString("id");
            items.put(id, item);
            JSONArray share = item.getJSONArray("share");
            for (int j = 0; j < share.length(); j++) {
                shareLinks.put(share.getString(j), id);
            }
            // Items sharing an author id produce the same avatar path and, since the colour comes
            // from that path, the same bytes.
            if (item.has("author")) {
                media.put(avatarPath(item), image(avatarPath(item), 64, 64, "png"));
            }
            // Types other than video and images, such as private or removed, get no media files.
            if (item.getString("type").equals("video")) {
                media.put("/media/" + id + ".mp4", mp4(item.getInt("bytes")));
                media.put("/media/cover_" + id + ".jpg", image(id, 120, 160, "jpg"));
            } else if (item.getString("type").equals("images")) {
                media.put(imagePath(item, "cover", ".jpg"), image(id, 120, 160, "jpg"));
                // Numbering starts at 1: with "images": 3 this stores _1.jpg, _2.jpg and _3.jpg
                // beside _cover.jpg, each with its own colour seed.
                for (int n = 1; n <= item.getInt("images"); n++) {
                    media.put(imagePath(item, String.valueOf(n), ".jpg"), image(id + n, 90, 120, "jpg"));
                }
            }
        }
    }

    void handle(HttpExchange exchange, String host, String path, byte[] body) throws Exception {
        String shareId = shareLinks.get("https://" + host + path);
        if (shareId != null) {
            exchange.getResponseHeaders().set("Location", SITE + "/short-video/" + shareId + "?shareCode=" + path.substring(path.lastIndexOf('/') + 1));
            // An empty body makes send declare no body at all.
            StandInServer.send(exchange, 302, "text/html", new byte[0]);
        } else if (media.containsKey(path)) {
            String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
            StandInServer.send(exchange, 200, type, media.get(path));
        } else if (host.equals("www.kuaishou.com") && path.startsWith("/short-video/")) {
            // An unknown id gets a 404 with a "Page not found" title; a known private or removed
            // item gets 200 and a page with only its title.
            JSONObject item = items.get(path.substring("/short-video/".length()));
            int code = item == null ? 404 : 200;
            StandInServer.send(exchange, code, "text/html;charset=utf-8", page(item).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("www.kuaishou.com") && path.equals("/graphql")) {
            // A body that is not JSON throws here, and StandInServer's handler answers 500.
            StandInServer.json(exchange, graphql(new JSONObject(new String(body, StandardCharsets.UTF_8))));
        } else {
            StandInServer.send(exchange, 404, "text/html", "<html><title>404</title></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(JSONObject item) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (item == null) {
            return html.append("Page not found</title></head><body></body></html>").toString();
        }
        // Only the title is HTML-escaped; the caption is embedded inside JSON in a script.
        html.append(escape(item.getString("title"))).append("</title></head><body>");
        String type = item.getString("type");
        if (type.equals("video")) {
            JSONObject pageData = new JSONObject();
            pageData.put("video", new JSONObject().put("shareCover", SITE + "/media/cover_" + item.getString("id") + ".jpg").put("caption", item.getString("caption")));
            pageData.put("user", new JSONObject().put("avatar", SITE + avatarPath(item)).put("eId", item.getJSONObject("author").getString("id")).put("name", item.getJSONObject("author").getString("name")));
            pageData.put("rawPhoto", new JSONObject().put("timestamp", item.getLong("timestamp")));
            html.append("<video src=\"").append(SITE).append("/media/").append(item.getString("id")).append(".mp4\"></video>");
            // The app finds the video data by reading the JSON after window.pageData=; the cover,
            // avatar and file URLs all point back at this site.
            html.append("<script>window.pageData=").append(pageData).append("</script>");
        } else if (type.equals("images")) {
            JSONObject author = item.getJSONObject("author");
            JSONArray urls = new JSONArray();
            for (int n = 1; n <= item.getInt("images"); n++) {
                urls.put(SITE + imagePath(item, String.valueOf(n), ".webp"));
            }
            JSONObject feed = new JSONObject();
            feed.put("imgUrls", new JSONObject().put("json", urls));
            // The feed names its user by the key "User:<id>", which is also the key of the user
            // entry placed beside it in the client object.
            feed.put("user", new JSONObject().put("type", "id").put("id", "User:" + author.getString("id")));
            feed.put("caption", item.getString("caption"));
            feed.put("poster", SITE + imagePath(item, "cover", ".jpg"));
            JSONObject client = new JSONObject();
            client.put("VideoFeed:" + item.getString("id"), feed);
            client.put("User:" + author.getString("id"), new JSONObject().put("id", author.getString("id")).put("name", author.getString("name")).put("avatar", SITE + avatarPath(item)));
            JSONObject state = new JSONObject().put("clients", new JSONObject().put("graphqlServerClient", client));
            html.append("<script>window.__APOLLO_STATE__=").append(state).append("</script>");
        }
        return html.append("</body></html>").toString();
    }

    private JSONObject graphql(JSONObject request) throws Exception {
        // Without a variables object photoId is empty, which matches no item and leads to the
        // error reply.
        String photoId = request.optJSONObject("variables") == null ? "" : request.getJSONObject("variables").optString("photoId");
        JSONObject item = items.get(photoId);
        JSONObject detail = new JSONObject();
        // Image sets answer with errors, the same as unknown ids or another operation name.
        if (!request.optString("operationName").equals("visionVideoDetail") || item == null || item.getString("type").equals("images")) {
            JSONObject error = new JSONObject().put("message", "photo not found: " + photoId).put("path", new JSONArray().put("visionVideoDetail"));
            return new JSONObject().put("errors", new JSONArray().put(error)).put("data", new JSONObject().put("visionVideoDetail", JSONObject.NULL));
        }
        boolean removed = item.getString("type").equals("removed");
        if (removed || item.getString("type").equals("private")) {
            // Removed gives status 21 and private gives status 1; both carry null author and
            // photo.
            detail.put("status", removed ? 21 : 1).put("author", JSONObject.NULL).put("photo", JSONObject.NULL);
        } else {
            JSONObject author = item.getJSONObject("author");
            detail.put("status", 1);
            detail.put("author", new JSONObject().put("id", author.getString("id")).put("name", author.getString("name")).put("headerUrl", SITE + avatarPath(item)));
            JSONObject photo = new JSONObject();
            photo.put("id", photoId);
            photo.put("caption", item.getString("caption"));
            photo.put("coverUrl", SITE + "/media/cover_" + photoId + ".jpg");
            // An item's "media" value replaces only the host part; without it the URL points at
            // this site, where the constructor stored /media/<id>.mp4.
            photo.put("photoUrl", item.optString("media", SITE) + "/media/" + photoId + ".mp4");
            photo.put("timestamp", item.getLong("timestamp"));
            photo.put("duration", item.getInt("duration"));
            detail.put("photo", photo);
        }
        return new JSONObject().put("data", new JSONObject().put("visionVideoDetail", detail));
    }

    private static String avatarPath(JSONObject item) throws Exception {
        return "/media/avatar_" + item.getJSONObject("author").getString("id") + ".png";
    }

    private static String imagePath(JSONObject item, String name, String extension) throws Exception {
        // For upload "u", id "x" and name "2" this gives /upic/u/x_2.jpg.
        return "/upic/" + item.getString("upload") + "/" + item.getString("id") + "_" + name + extension;
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the ampersands of the entities added after it are not
        // escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A solid image in a colour taken from the name, so different files differ. */
    private static byte[] image(String name, int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the name's hashCode, so there are 256 hues and two
        // names can still share one; saturation and brightness are fixed.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TYPE_INT_RGB has no alpha channel, which the JPEG writer needs; both png and jpg have
        // writers in the standard JDK.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** An ftyp box followed by a free box up to the given size: an MP4 file with no tracks. */
    private static byte[] mp4(int size) {
        // size must be at least 32 to hold both box headers, or the writes below overrun the
        // array; bytes after offset 31 stay zero.
        byte[] data = new byte[size];
        // A 24-byte ftyp box: size, type, major brand isom, minor version 0x200, compatible brands
        // isom and mp41.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, data, 0, ftyp.length);
        // Big-endian size of the free box covering the rest of the file: "bytes": 1000 gives 976,
        // written as 0, 0, 3, 208.
        int free = size - ftyp.length;
        data[24] = (byte) (free >>> 24);
        data[25] = (byte) (free >>> 16);
        data[26] = (byte) (free >>> 8);
        data[27] = (byte) free;
        data[28] = 'f';
        data[29] = 'r';
        data[30] = 'e';
        data[31] = 'e';
        return data;
    }
}
