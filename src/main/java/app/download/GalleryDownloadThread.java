/*
 * Downloads a queue of media items one at a time on a background thread. Each item's imageUrl is
 * streamed to its filePath, and progress messages go to a main-looper Handler whose
 * TaskMessageHandler updates the fragment's progress bar and status text. The thread always reads
 * queue.get(0), while the handler removes that head after each done (2) or failed (-1) message.
 * The first finished item also fetches the uploader avatar and a cover image. Every finished item
 * is copied into results, which the handler turns into a library database entry once the queue is
 * empty.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import storage.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

import app.ui.listeners.PathBuilder;

import model.MediaItem;

public class GalleryDownloadThread extends Thread {

	public final Context context;
	public final HomeFragment fragment;
	public final Handler handler;
	public final boolean autoScan;

	/**
	 * Head of the queue being downloaded; the handler also reads it on the main thread when a done
	 * message arrives.
	 */
	public MediaItem currentItem;
	/**
	 * Shared with TaskMessageHandler, which is the only code that removes entries from it.
	 */
	public final List<MediaItem> queue;
	/**
	 * One trimmed copy per finished item, read by the handler to build the media_list JSON array.
	 */
	public final List<MediaItem> results;
	/**
	 * coverDownloaded limits the avatar and cover fetch to the first item; coverStarted limits the
	 * handler's cover-path choice to the first done message.
	 */
	public boolean running, coverDownloaded, coverStarted;

	/**
	 * completed is advanced by the handler per done message and shown as "(completed+1/total)";
	 * index is advanced by this thread after each pass.
	 */
	public int completed = 0, index = 0;
	/**
	 * Fixed at the starting queue size, so removals by the handler do not shrink the loop bound.
	 */
	public final int total;
	
	public final Button actionButton;
	public final ProgressBar progressBar;
	public final TextView statusText;
	public String coverPath;

	public GalleryDownloadThread(Context context, HomeFragment fragment, List<MediaItem> queue) {
		this.fragment = fragment;
		this.context = context;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When true, each saved file is handed to the media scanner after download.
		this.autoScan = prefs.getBoolean("auto_download_gallery", false);
		
		this.actionButton = fragment.binding.downloadButton;
		this.progressBar = fragment.binding.downloadingProgressBar;
		this.statusText = fragment.binding.statusText;
		this.queue = queue;
		this.running = true;
		this.coverDownloaded = false;
		this.coverStarted = false;
		this.total = queue.size();
		this.results = new ArrayList<MediaItem>();

		TaskMessageHandler handlerCallback = new TaskMessageHandler(this);
		// Bound to the main looper so the callback runs on the UI thread, where the views may be
		// touched.
		this.handler = new Handler(context.getMainLooper(), handlerCallback);
	}

	@Override
	public void run() {
		super.run();
		// With total 3 the loop runs while index is 0, 1 and 2, or until the queue is found empty.
		while (running && index < total) {
			if (queue.size() == 0) {
				running = false;
				break;
			}

			// Peeks without removing; removal is left to the handler.
			currentItem = queue.get(0);
			HttpURLConnection conn;
			Message msg = handler.obtainMessage();

			int downloadedBytes = 0;
			String filePath = "";
			InputStream inputStream;
			OutputStream outputStream;
			try {
				URL url = new URL(currentItem.imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				// A non-OK reply posts -1 and loops again without advancing index; the handler
				// drops the head on that message.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					msg = handler.obtainMessage();
					msg.what = -1;
					handler.sendMessage(msg);
					continue;
				}

				// Becomes the progress bar maximum; HttpURLConnection reports -1 when the length
				// is unknown.
				int totalBytes = conn.getContentLength();
				inputStream = conn.getInputStream();
				filePath = currentItem.filePath;

				outputStream = new FileOutputStream(filePath);

				// Start message: arg1 0 bytes so far, arg2 the expected length, obj the target
				// path.
				msg.setData(new Bundle());
				msg.arg1 = 0;
				msg.arg2 = totalBytes;
				msg.what = 0;
				msg.obj = filePath;
				handler.sendMessage(msg);

				// Each 1 KB chunk posts its own progress message, so a 1 MB file posts about 1024
				// of them.
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					downloadedBytes += bytesRead;

					msg = handler.obtainMessage();
					msg.arg1 = downloadedBytes;
					msg.arg2 = totalBytes;
					msg.what = 1;
					handler.sendMessage(msg);
				}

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

			// Done message; the handler counts it and removes the queue head.
			msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = filePath;
			handler.sendMessage(msg);

			MediaItem tempItem;
			tempItem = new MediaItem();
			// Thumbnail path: media dir, "gallery_cover_" prefix, a name derived from the file
			// path, ".jpeg".
			String path = PathBuilder.appendEncodedName(currentItem.filePath, new StringBuilder(AppStorage.getMediaDir(context) + "/gallery_cover_"), ".jpeg");

			// Only filePath, isVideo, userId and thumbnailPath are copied; fileName is not set
			// here.
			tempItem.filePath = currentItem.filePath;
			tempItem.isVideo = currentItem.isVideo;
			tempItem.userId = currentItem.userId;

			tempItem.thumbnailPath = path;
			results.add(tempItem);

			path = PathBuilder.appendEncodedName(currentItem.userId, new StringBuilder(AppStorage.getAvatarDir(context) + "/avatar_"), ".jpg");
			currentItem.avatarPath = path;
			new File(currentItem.filePath);

			// Runs for the first item only.
			if (!coverDownloaded) {
				coverDownloaded = true;
				try {
					URL url = new URL(currentItem.avatarUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(false);
					connection.setRequestMethod("GET");
					connection.connect();

					int responseCode = connection.getResponseCode();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						inputStream = connection.getInputStream();
						outputStream = new FileOutputStream(currentItem.avatarPath);
						byte[] buffer = new byte[1024];
						int bytesRead;
						while ((bytesRead = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, bytesRead);
						}
						outputStream.flush();
						inputStream.close();
						outputStream.close();
					} else {
						// An empty avatarPath marks a missing avatar, both here and on an I/O
						// error.
						currentItem.avatarPath = "";
					}
				} catch (IOException e) {
					e.printStackTrace();
					e.getMessage();
					currentItem.avatarPath = "";
				}
				
				// Cover path is derived from shortUrl; the image is fetched again from imageUrl.
				path = PathBuilder.appendEncodedName(currentItem.shortUrl, new StringBuilder(AppStorage.getMediaDir(context) + "/main_cover_"), ".jpeg");
				try {
					URL url = new URL(currentItem.imageUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(false);
					connection.setRequestMethod("GET");
					connection.connect();

					int responseCode = connection.getResponseCode();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						inputStream = connection.getInputStream();
						outputStream = new FileOutputStream(path);
						byte[] buffer = new byte[1024];
						int bytesRead;
						while ((bytesRead = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, bytesRead);
						}
						outputStream.flush();
						inputStream.close();
						outputStream.close();
						// coverPath is set to the file only after a complete 200 download.
						currentItem.coverPath = path;
					} else {
						currentItem.coverPath = "";
					}
				} catch (IOException e) {
					e.printStackTrace();
					e.getMessage();
					currentItem.coverPath = "";
				}
			}

			if (autoScan) {
				path = currentItem.filePath;
				MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
			}

			try {
				// Pauses 500 ms between items; if the sleep is interrupted index is not advanced
				// and the pass repeats.
				Thread.sleep(500);
				index++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	

}
