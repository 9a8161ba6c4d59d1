/*
 * Resolves a share link to JSON text for the caller to parse. It loads the link with a mobile
 * browser user agent and takes the item id from the final page address. It returns the page's
 * embedded state when that state holds an image list for the id; otherwise it posts a GraphQL
 * query for the id. The last title and id are left in static fields, which each call clears first.
 */
package app.api;

import java.net.URL;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Looks a share link up on the video site: the link leads to the item's page, whose state script
 * holds an image set; a video comes from the site's visionVideoDetail query. Any failure answers
 * an "errors" object, never null.
 */
public class DetailApi {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 8.1.0; zh-cn; BLA-AL00 Build/HUAWEIBLA-AL00) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.9 Mobile Safari/537.36";
    public static final String QUERY = "query visionVideoDetail($photoId: String, $type: String, $page: String) {visionVideoDetail(photoId: $photoId, type: $type, page: $page) {status author {id name headerUrl} photo {id caption coverUrl photoUrl timestamp duration}}}";

    /**
     * Shared results of the latest fetchDetail call. If the link doesn't lead to a /short-video/
     * page, title still holds that page's title while videoId stays empty.
     */
    public static String title = "";
    public static String videoId = "";

    public static String fetchDetail(String shareUrl) {
        title = "";
        videoId = "";
        try {
            // The share link redirects to https://www.kuaishou.com/short-video/<id>
            Document page = Jsoup.connect(shareUrl).userAgent(USER_AGENT).ignoreHttpErrors(true).get();
            title = page.title();
            String path = new URL(page.location()).getPath();
            if (!path.startsWith("/short-video/")) {
                return error("no item behind " + shareUrl);
            }
            // For a final path of /short-video/abc123, videoId becomes abc123. That id is used
            // both to find the VideoFeed entry in the state and as the query's photoId.
            videoId = path.substring("/short-video/".length());

            for (Element script : page.getElementsByTag("script")) {
                String data = script.data();
                if (data.startsWith("window.__APOLLO_STATE__=")) {
                    // Keeps the text from the first brace on, dropping the assignment prefix; the
                    // whole state text is returned, not just the feed entry.
                    String state = data.substring(data.indexOf("{"));
                    JSONObject feed = new JSONObject(state).getJSONObject("clients").getJSONObject("graphqlServerClient").optJSONObject("VideoFeed:" + videoId);
                    if (feed != null && feed.has("imgUrls")) {
                        return state;
                    }
                }
            }

            JSONObject request = new JSONObject();
            request.put("operationName", "visionVideoDetail");
            request.put("variables", new JSONObject().put("photoId", videoId).put("page", "detail"));
            request.put("query", QUERY);
            return Jsoup.connect("https://www.kuaishou.com/graphql").userAgent(USER_AGENT)
                    .header("Content-Type", "application/json").requestBody(request.toString())
                    .ignoreContentType(true).method(Connection.Method.POST).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            return error(e.toString());
        }
    }

    private static String error(String message) {
        // JSONObject.quote adds the surrounding quotes and escapes inner quotes and backslashes.
        // Any exception text therefore yields well-formed JSON in the same data/errors shape a
        // GraphQL reply uses.
        return "{\"data\":null,\"errors\":[{\"message\":" + JSONObject.quote(message) + "}]}";
    }
}
