package model;

import android.graphics.Bitmap;

/**
 * One downloaded or parsed item: a video, one image of a set, or a whole image set (album row).
 * The fields stored in LibVideoDb's libs_video table carry the column name in their comment.
 */
public class MediaItem {
    public int id;                      // id
    /**
     * One name serves as both the title and the file name, so renaming the file changes the title
     * too.
     */
    public String fileName = "";        // file_name: title, and the base name of the file
    public String filePath = "";        // file_path
    public long fileSize;               // file_size; for a parsed image set, the image count
    public String thumbnailPath = "";   // thumbnail_path
    public long uploadTime;             // upload_time, ms
    public int duration;                // duration, ms
    public String shortUrl = "";        // short_url: the pasted share link, the row's key
    public String userId = "";          // user_id
    public String userName = "";        // user_name
    public String avatarPath = "";      // user_avatar_path
    public String bgmPath = "";         // bgm_path
    public String coverPath = "";       // cover_image_path
    public int type;                    // type: 0 video, 1 image
    public boolean isVideo;             // is_video
    public boolean isFavorite;          // is_favorite
    /**
     * For an album row, a JSON object whose media_list has one entry with a file_path for each
     * image.
     */
    public String mediaJson = "";       // media_data
    public long addTime;                // sort_by
    public int mediaCount;              // media_data's total

    /**
     * Fields without a column comment are not stored in libs_video. They hold parse results and
     * per-row state in memory only.
     */
    public Bitmap thumbnail;
    public Bitmap avatar;
    public String description = "";
    public String videoUrl = "";
    public String imageUrl = "";
    public String avatarUrl = "";
    public String coverUrl = "";
    public String imageListJson = "";
    public int imageCount;
    public boolean downloaded;
    public int progress;
    public boolean isGallery;
    public boolean completed;
}
