/*
 * Pulls a share link out of free text by trying four URL patterns in a fixed order. It returns the
 * first match of the earliest pattern that matches anywhere, or an empty string if none does.
 */
package app.download;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.MediaItem;

public class UrlParser {
    public final MediaItem videoInfo;
    public static String fileName = "";

    public UrlParser(MediaItem videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String extractLink(String text) {
        // The match ignores case. Dots are unescaped, so they match any character; the
        // first match found in the text wins.
        Pattern pattern = Pattern.compile("https://v.kuaishou.com/[a-zA-Z0-9]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            return matcher.group();
        } else {
            Pattern pattern1 = Pattern.compile("https://v.kuaishouapp.com/s/[a-zA-Z0-9]+", Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = pattern1.matcher(text);
            if (matcher1.find()) {
                return matcher1.group();
            } else {
                // The last two patterns also accept _ and - in the path, where the first two stop.
                Pattern pattern2 = Pattern.compile("https://www.kuaishou.com/f/[a-zA-Z0-9_-]+", Pattern.CASE_INSENSITIVE);
                Matcher matcher2 = pattern2.matcher(text);
                if (matcher2.find()){
                    return matcher2.group();
                } else {
                    Pattern pattern3 = Pattern.compile("https://www.kuaishou.com/short-video/[a-zA-Z0-9_-]+", Pattern.CASE_INSENSITIVE);
                    Matcher matcher3 = pattern3.matcher(text);
                    if (matcher3.find()) {
                        return matcher3.group();
                    } else {
                        return "";
                    }
                }
            }
        }
    }
}
