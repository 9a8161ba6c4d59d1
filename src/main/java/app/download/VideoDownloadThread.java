/*
 * Downloads one item's video to item.filePath with browser-like request headers. It posts start,
 * progress, done, failure and cancel codes to a main-looper handler whose ThreadMessageHandler
 * forwards them to the fragment. cancelled may be set from another thread and is checked around
 * every chunk. After a complete download the thread reads duration and size, upserts the item into
 * the library database by shortUrl, fetches the avatar and optionally asks the media scanner to
 * index the file.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.preference.PreferenceManager;

import app.api.LibVideoDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

import app.ui.listeners.PathBuilder;

import app.media.MediaPaths;

import model.MediaItem;

public class VideoDownloadThread extends Thread {

	public final Context context;
	public final HomeFragment fragment;
	public final Handler handler;
	public final boolean autoScan;
	
	public final MediaItem item;
	/**
	 * Volatile so a write from another thread is seen by the download loop without locking.
	 */
	public volatile boolean cancelled = false;

	public VideoDownloadThread(Context context, HomeFragment fragment, MediaItem item) {
		this.fragment = fragment;
		this.context = context;
		this.item = item;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Same preference key as the gallery download, deciding whether the saved file is scanned.
		this.autoScan = prefs.getBoolean("auto_download_gallery", false);

		ThreadMessageHandler handlerCallback = new ThreadMessageHandler(this);
		this.handler = new Handler(context.getMainLooper(), handlerCallback);
	}

	@Override
	public void run() {
		super.run();
		String filePath = this.item.filePath;

		int totalBytes, downloadedBytes = 0;
		InputStream inputStream;
		OutputStream outputStream;
		URL url;
		HttpURLConnection urlConnection;
		Message msg = handler.obtainMessage();
		try {
			String videoUrl = this.item.videoUrl;
			url = new URL(videoUrl);
			urlConnection = (HttpURLConnection) url.openConnection();

			String sourceHost = url.getHost();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "video/mp4");
			urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.1.0; zh-cn; BLA-AL00 Build/HUAWEIBLA-AL00) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.9 Mobile Safari/537.36");
			// Identity encoding asks the server not to compress, so the saved bytes are the raw
			// video and the count matches the content length.
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			urlConnection.setRequestProperty("referer", videoUrl);
			urlConnection.setRequestProperty("sec-fetch-dest", "video");
			urlConnection.setRequestProperty("accept", "*/*");
			urlConnection.setRequestProperty("host", sourceHost);
			// A non-OK reply posts -1 and nothing is written.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				msg = handler.obtainMessage();
				msg.what = -1;
				handler.sendMessage(msg);
				return;
			}

			totalBytes = urlConnection.getContentLength();
			inputStream = urlConnection.getInputStream();
			outputStream = new FileOutputStream(filePath);

			msg.setData(new Bundle());
			msg.arg1 = 0;
			msg.arg2 = totalBytes;
			msg.what = 0;
			msg.obj = filePath;
			handler.sendMessage(msg);

			int bytesRead;
			byte[] buffer = new byte[1024];
			// cancelled is checked before each read and after each write; bytes already written
			// stay in the file.
			while (!cancelled && (bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
				downloadedBytes += bytesRead;
				msg = handler.obtainMessage();
				msg.arg1 = downloadedBytes;
				msg.arg2 = totalBytes;
				msg.what = 1;
				handler.sendMessage(msg);
				if (cancelled) {
					msg = handler.obtainMessage();
					msg.arg1 = downloadedBytes;
					msg.arg2 = totalBytes;
					// Cancel (-2) reports how many bytes had arrived.
					msg.what = -2;
					handler.sendMessage(msg);
					break;
				}
			}
			// Streams are flushed and closed on both normal end and cancel.
			outputStream.flush();
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			msg = handler.obtainMessage();
			msg.what = -1;
			handler.sendMessage(msg);
			return;
		}

		// The done message and all later steps run only when not cancelled.
		if (!cancelled) {
			msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = filePath;
			handler.sendMessage(msg);

			StringBuilder builder = new StringBuilder();
			// Avatar path is under the external Pictures directory with "avatar_" plus a name
			// derived from userId and ".jpg".
			MediaPaths.appendExternalPath(context, Environment.DIRECTORY_PICTURES, builder, "/avatar_");
			String path = PathBuilder.appendEncodedName(this.item.userId, builder, ".jpg");
			this.item.avatarPath = path;
			File file = new File(this.item.filePath);
			path = this.item.filePath;
			// The file is inspected only if it exists, after a 500 ms pause.
			if (file.exists()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MediaMetadataRetriever mediaMetadataRetriever = null;
				int duration = 0;
				try {
					mediaMetadataRetriever = new MediaMetadataRetriever();
					mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
					String value = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// Duration is a millisecond string; a missing or non-numeric value throws a
					// RuntimeException and duration stays 0.
					duration = Integer.parseInt(value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				try {
					mediaMetadataRetriever.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				this.item.duration = duration;
				// fileSize is the saved length in bytes, counting a partial file.
				this.item.fileSize = file.length();
			}

			// The row is written before the avatar fetch below.
			int existId = LibVideoDb.getInstance(context).findIdByShortUrl(this.item.shortUrl);
			if (existId != -1) {
				this.item.id = existId;
				LibVideoDb.getInstance(context).update(this.item);
			} else {
				LibVideoDb.getInstance(context).insert(this.item);
			}

			try {
				url = new URL(item.avatarUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
				connection.connect();

				int responseCode = connection.getResponseCode();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					outputStream = new FileOutputStream(item.avatarPath);
					byte[] buffer = new byte[1024];
					int bytesRead;
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
					}
					outputStream.flush();
					inputStream.close();
					outputStream.close();
				} else {
					// A non-OK avatar reply clears avatarPath; an I/O error leaves it as computed.
					item.avatarPath = "";
				}
			} catch (IOException e) {
				e.printStackTrace();
				e.getMessage();
			}

			if (autoScan) {
				MediaScannerConnection.scanFile(context, new String[]{item.filePath}, null, null);
			}
		}
	}

}
