/*
 * Click handling for the home screen's sample-link and download buttons, selected by the action
 * code. Action 0 fills the input with a sample link. Any other action reads the download button's
 * current label and treats it as a state: download starts a video or image-set thread built from
 * the fragment's parsed mediaInfo, cancel flags the stored thread, and open file shows the
 * finished result. The fragment's mediaInfo, appCacheDir, binding, videoDownload and
 * galleryDownload are the shared state.
 */
package app.home.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.GalleryDownloadThread;
import app.download.UrlParser;
import app.download.VideoDownloadThread;
import app.util.Md5Hex;

import time.TimeFormatter;
import storage.AppStorage;
import model.MediaItem;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页点击监听
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public DownloadClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // 填入示例链接
                fragment.binding.inputUrl.setText(String.format("%s", "https://www.kuaishou.com/short-video/3xu289xrkqjcxkc"));
                break;
            }
            default: {
                // The button label doubles as the download state; a label matching none of the
                // three strings does nothing.
                final String buttonStr = fragment.binding.downloadButton.getText().toString();
                if (buttonStr.equals(fragment.getString(R.string.download_btn))) {
                    // 判断视频或图集是否解析完成
                    if (fragment.mediaInfo.fileSize == 0L) {
                        fragment.binding.statusText.setText(fragment.requireActivity().getString(R.string.not_found_url));
                    } else {
                        // 判断标题是否解析完成
                        if (fragment.mediaInfo.description == null) {
                            // Without a description, the current time formatted by TimeFormatter
                            // is used as the title.
                            fragment.mediaInfo.description = TimeFormatter.format(System.currentTimeMillis());
                        }
                        // 标题只保留字母、数字、汉字和逗号
                        final Matcher matcher = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5,\uff0c]+", Pattern.CASE_INSENSITIVE).matcher(fragment.mediaInfo.description);
                        final StringBuilder builder = new StringBuilder();
                        while (matcher.find()) {
                            builder.append(matcher.group());
                            builder.append(" ");
                        }
                        // The cleaned title is also stored in the static UrlParser.fileName. When
                        // nothing survives the filter, it is rebuilt from the user name (slashes
                        // replaced by underscores), an underscore and the formatted upload time.
                        if ((UrlParser.fileName = builder.toString()).equals("")) {
                            UrlParser.fileName = "" + System.currentTimeMillis();
                            UrlParser.fileName = fragment.mediaInfo.userName.replace("/", "_") + "_" + TimeFormatter.format(fragment.mediaInfo.uploadTime);
                        }
                        final String title = UrlParser.fileName;
                        // 获取文件名
                        String fileName;
                        // The format_name preference picks the naming scheme. A value of 0, which
                        // is also the default when the preference is unset, uses the title alone.
                        // Any other value puts the user name and an underscore in front of the
                        // title.
                        if (PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getInt("format_name", 0) == 0) {
                            fileName = title;
                        } else {
                            fileName = fragment.mediaInfo.userName.replace("/", "_") + "_" + title;
                        }
                        // Names of 80 or more characters are cut to their first 80; a name of
                        // exactly 80 is left unchanged by substring(0, 80).
                        if (fileName.length() >= 80) {
                            fileName = fileName.substring(0, 80);
                        }
                        // Keeps the save path from being a bare extension by using the formatted
                        // upload time.
                        if ("".equals(fileName)) {
                            fileName = TimeFormatter.format(fragment.mediaInfo.uploadTime);
                        }
                        // 视频路径
                        final String videoSavePath = fragment.appCacheDir + "/" + fileName + ".mp4";
                        // 文件名
                        fragment.mediaInfo.fileName = title;
                        // 视频路径
                        fragment.mediaInfo.filePath = videoSavePath;
                        // 视频截帧
                        fragment.mediaInfo.coverPath = AppStorage.getMediaDir(fragment.requireActivity()) + "/" + Md5Hex.format(videoSavePath) + ".jpg";

                        fragment.binding.statusText.setText(fragment.getString(R.string.start_downloading));
                        // Switching the label to the cancel text is what sends the next click on
                        // this button into the cancel branch.
                        fragment.binding.downloadButton.setText(fragment.getString(R.string.download_cancel_btn));
                        // 显示进度框，下载进度
                        fragment.binding.downloadingProgressBar.setVisibility(View.VISIBLE);
                        fragment.binding.statusText.setVisibility(View.VISIBLE);

                        if (fragment.mediaInfo.isVideo) {
                            // The thread is kept in the fragment so the cancel branch can reach
                            // it.
                            final VideoDownloadThread videoDownloadThread = new VideoDownloadThread(fragment.requireContext(), fragment, fragment.mediaInfo);
                            fragment.videoDownload = videoDownloadThread;
                            videoDownloadThread.start();
                        } else {
                            // 图集下载
                            ArrayList<MediaItem> galleryMediaList = new ArrayList<>();
                            final String imageItemData = fragment.mediaInfo.imageListJson;
                            try {
                                JSONArray imageArray = new JSONArray(fragment.mediaInfo.imageListJson);
                                final int size = imageArray.length();

                                for (int i = 0; i < size; i++) {
                                    final String imageSavePath = fragment.appCacheDir + "/" + fileName + "_" + (i + 1) + ".jpeg";
                                    MediaItem mediaInfo = new MediaItem();
                                    mediaInfo.fileName      = fragment.mediaInfo.fileName;
                                    mediaInfo.filePath      = imageSavePath; // 保存路径
                                    mediaInfo.fileSize      = 0L; // 媒体文件大小
                                    mediaInfo.coverPath     = fragment.mediaInfo.coverPath; // 视频截帧
                                    mediaInfo.uploadTime    = fragment.mediaInfo.uploadTime;
                                    mediaInfo.progress      = 0;
                                    mediaInfo.duration      = fragment.mediaInfo.duration;
                                    mediaInfo.userId        = fragment.mediaInfo.userId;
                                    mediaInfo.userName      = fragment.mediaInfo.userName;
                                    mediaInfo.description   = fragment.mediaInfo.description;
                                    mediaInfo.shortUrl      = fragment.mediaInfo.shortUrl;
                                    mediaInfo.avatarUrl     = fragment.mediaInfo.avatarUrl;
                                    // Every item records the size of the whole set, not its own
                                    // index.
                                    mediaInfo.imageCount    = size;
                                    mediaInfo.isVideo       = false;
                                    mediaInfo.type          = 1;
                                    mediaInfo.completed     = false;
                                    mediaInfo.coverUrl      = fragment.mediaInfo.coverUrl;
                                    mediaInfo.imageUrl      = imageArray.getString(i);
                                    galleryMediaList.add(mediaInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Stored in galleryDownload, which the cancel branch and the image-set
                            // open branch both read.
                            final GalleryDownloadThread galleryDownloadThread = new GalleryDownloadThread(fragment.requireContext(), fragment, galleryMediaList);
                            fragment.galleryDownload = galleryDownloadThread;
                            galleryDownloadThread.start();
                        }
                    }
                    // 下载中
                } else if (buttonStr.equals(fragment.getString(R.string.download_cancel_btn))) {
                    // Cancelling flags the stored tasks: the video task stops reading, the
                    // image-set task stops before its next image.
                    if (fragment.videoDownload != null)
                        fragment.videoDownload.cancelled =true;
                    if (fragment.galleryDownload != null)
                        fragment.galleryDownload.running = false;
                    // The label goes back to download so the next click starts over. The progress
                    // bar is hidden, but statusText stays visible with the cancelled message.
                    fragment.binding.statusText.setText(fragment.getString(R.string.download_canceled));
                    fragment.binding.downloadingProgressBar.setVisibility(View.GONE);
                    fragment.binding.downloadButton.setText(fragment.getString(R.string.download_btn));
                    // 已完成
                } else if (buttonStr.equals(fragment.getString(R.string.open_file))) {
                    Intent openFileIntent;
                    // Videos open in an external viewer. Image sets open in GalleryActivity, with
                    // the media JSON of the gallery thread's currentItem as the mediaData extra.
                    if (fragment.mediaInfo.isVideo) {
                        openFileIntent = new Intent(Intent.ACTION_VIEW);
                        final File videoFile = new File(fragment.mediaInfo.filePath);
                        Uri videoUri;
                        // From Android N on, file URIs cannot be handed to other apps. So a
                        // content URI from the FileProvider authority (package name plus
                        // .fileprovider) is used with a read grant; older versions pass the file
                        // URI directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            videoUri = FileProvider.getUriForFile(fragment.requireActivity(), fragment.requireActivity().getPackageName() + ".fileprovider", videoFile);
                        } else {
                            videoUri = Uri.fromFile(videoFile);
                        }
                        openFileIntent.setDataAndType(videoUri, "video/*");
                    } else {
                        openFileIntent = new Intent(fragment.getContext(), GalleryActivity.class);
                        openFileIntent.putExtra("mediaData", fragment.galleryDownload.currentItem.mediaJson);
                    }
                    fragment.startActivity(openFileIntent);
                }
                break;
            }
        }
    }
}
