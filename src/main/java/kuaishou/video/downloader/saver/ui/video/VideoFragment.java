/*
 * Builds the video list screen: it loads a view model, wires a hand-built binding around the
 * inflated layout, and makes a square thumbnail for each media item in the first page before
 * handing the items to a list adapter. Thumbnails are cached as JPEG files under the app's
 * external pictures directory and reused when a non-empty cached file exists. The adapter and
 * listeners receive this fragment, so its public fields are reachable from them. The binding
 * exists only between view creation and view destruction, so anything that touches it, such as
 * showSaveResult, must run in that window.
 */
package kuaishou.video.downloader.saver.ui.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import analytics.EventTracker;
import app.api.FileSaver;
import app.api.ThumbnailHelper;

import viewmodel.VideoViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kuaishou.video.downloader.saver.R;

import text.UrlUtil;

import views.ViewFinder;

import app.ui.listeners.ItemClickListener;
import app.ui.listeners.PathBuilder;

import app.media.VideoListAdapter;
import app.media.VideoScrollListener;

import kuaishou.video.downloader.saver.view.NetworkImageView;

import model.MediaItem;

import storage.AppStorage;

import databinding.FragmentVideoBinding;

public class VideoFragment extends Fragment {

    public VideoViewModel viewModel;

    public FragmentVideoBinding binding;
    public VideoListAdapter adapter;
    /**
     * Side length in pixels of the square thumbnails, computed from 96 dp when the view is
     * created.
     */
    public int thumbnailSize;
    public boolean saving = false;
    public int savedCount;
    public boolean firstLoad = true;
    /**
     * Reset to 1 each time the view is created, so a rebuilt view starts from the first page
     * again.
     */
    public int pageIndex = 1;

    /**
     * Code 0 shows the success message and any other value shows the failure message; the progress
     * bar is hidden in both cases.
     */
    public void showSaveResult(int code) {
        binding.progressBar.setVisibility(View.GONE);
        String message = getString(code == 0 ? R.string.save_success : R.string.save_failed);
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        // The reload runs before firstPage is read in the thumbnail loop below.
        viewModel.reload();
        firstLoad = true;
        pageIndex = 1;
        // Stored in a static field, so every view creation points later saves at the current
        // download path.
        FileSaver.downloadDir = AppStorage.getDownloadPath(requireContext());

        final View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // Holds the ID of the view being looked up, so that the exception at the end names
        // whichever required view was missing.
        int id = R.id.list_view;
        final ListView list = (ListView) ViewFinder.find(rootView, R.id.list_view);
        if (list != null) {
            id = R.id.saving_progress_bar;
            final ProgressBar progress = (ProgressBar) ViewFinder.find(rootView, R.id.saving_progress_bar);
            if (progress != null) {
                binding = new FragmentVideoBinding((RelativeLayout) rootView, list, progress);
                RelativeLayout root = binding.getRoot();

                float scale = requireContext()
                        .getResources()
                        .getDisplayMetrics()
                        .density;
                // Converts dp to pixels with rounding: at density 2.0, 96 * 2 + 0.5 = 192.5, which
                // is truncated to 192.
                thumbnailSize = (int) (96 * scale + 0.5f);

                // generate thumbnail
                final ThumbnailHelper helper = new ThumbnailHelper();
                ArrayList<MediaItem> items = new ArrayList<>();
                String diskPath = requireActivity()
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath();
                for (MediaItem item : viewModel.firstPage.getValue()) {
                    StringBuilder builder = UrlUtil.appendQuery(diskPath, "/");
                    // The cache file name is derived from the item's file path, so the same media
                    // file always maps to the same JPEG.
                    String path = PathBuilder.appendEncodedName(item.filePath, builder, ".jpg");
                    File file = new File(path);
                    // A zero-length cache file is treated as missing and regenerated.
                    if (file.exists() && file.length() != 0) {
                        // existed, read from local disk
                        item.thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        Bitmap bitmap;
                        if (item.isVideo) {
                            String videoPath = item.filePath;
                            int size = thumbnailSize;
                            bitmap = null;
                            // take a frame of the video, then crop it to the thumbnail size
                            try {
                                // MINI_KIND takes a frame at reduced size; extractThumbnail then
                                // center-crops it to size by size and recycles the intermediate
                                // bitmap.
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Images are cut to a square only when both sides exceed
                            // thumbnailSize; otherwise the decoded bitmap is used as is.
                            bitmap = NetworkImageView.cropToSquare(BitmapFactory.decodeFile(item.filePath), thumbnailSize);
                        }
                        item.thumbnail = bitmap;
                        String outputPath = file.getAbsolutePath();
                        // Any exception while writing, including one from a null bitmap, is
                        // printed and skipped, so the item keeps its in-memory thumbnail.
                        try {
                            File output = new File(outputPath);
                            FileOutputStream stream = new FileOutputStream(output);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A non-empty cover image is rounded for display, while an empty one is
                    // deleted and the item keeps no avatar.
                    if (item.avatarPath != null) {
                        File preview = new File(item.avatarPath);
                        if (preview.exists()) {
                            if (preview.length() != 0) {
                                item.avatar = helper.roundAvatar(BitmapFactory.decodeFile(item.avatarPath));
                            } else {
                                // bad cover image
                                preview.delete();
                            }
                        }
                    }
                    items.add(item);
                }

                adapter = new VideoListAdapter(requireActivity(), this, R.layout.adapter_video_file, items);
                binding.listView.setAdapter(adapter);
                binding.listView.setOnItemClickListener(new ItemClickListener(this));
                // The scroll listener gets the same cache directory, helper and list, so it can
                // prepare thumbnails for the items it adds.
                binding.listView.setOnScrollListener(new VideoScrollListener(this, diskPath, helper, items));

                EventTracker.track("video");
                return root;
            }
        }

        // Reached only when one of the two required views is absent, and it fails view creation
        // with that view's resource name.
        String name = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(name);
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        binding = null;
    }
}
