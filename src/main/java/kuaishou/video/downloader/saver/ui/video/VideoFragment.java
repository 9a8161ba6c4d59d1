package kuaishou.video.downloader.saver.ui.video;

import a1.KeyedViewModelFactory;
import a1.ViewModel;
import a1.ViewModelFactory;
import a1.ViewModelRestorer;
import a1.ViewModelStore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.ThumbnailHelper;

import h6.ImageViewFragment;
import h6.VideoViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import k2.EventTracker;

import kuaishou.video.downloader.saver.R;

import n.Strings;

import v.StringBuilders;

import v0.Views;

import app.ui.listeners.ItemClickListener;
import app.ui.listeners.StringJoins;

import app.media.FavoriteListAdapter;

import y5.MediaItem;

import z5.FragmentVideoBinding;

public class VideoFragment extends Fragment {

    public h6.VideoViewModel viewModel;

    public FragmentVideoBinding binding;
    public FavoriteListAdapter adapter;
    public int thumbnailSize;
    public boolean saving = false;
    public int savedCount;

    /**
     * Hides the saving spinner first, then toasts; code 0 shows the success string and any other
     * code shows the failure string.
     */
    public void showSaveResult(int code) {
        binding.progressBar.setVisibility(View.GONE);
        String message = D(code == 0 ? R.string.save_success : R.string.save_failed);
        Toast.makeText(d0(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = m();
        final ViewModelFactory factory = new h6.AndroidViewModelFactory(context);

        ViewModelStore store = g();
        String canonicalName = VideoViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key format the default provider uses, so an instance already in this store under
        // that key is reused instead of created twice.
        final String key = Strings.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel candidate = store.a.get(key);
        // A stored instance of the right type survives recreation; only a missing or mismatched
        // entry is replaced by a fresh one from the factory.
        if (VideoViewModel.class.isInstance(candidate)) {
            if (factory instanceof ViewModelRestorer) {
                ((ViewModelRestorer) factory).onRequery(candidate);
            }
        } else {
            candidate = factory instanceof KeyedViewModelFactory
                    ? ((KeyedViewModelFactory) factory).create(key, VideoViewModel.class)
                    : factory.create(VideoViewModel.class);
            ViewModel previous = store.a.put(key, candidate);
            // The replaced entry is cleared through a() so it does not linger after losing its
            // slot.
            if (previous != null) {
                previous.a();
            }
        }

        viewModel = (VideoViewModel) candidate;

        final View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // id tracks the view currently being looked up, so the exception below names whichever one
        // was missing.
        int id = R.id.list_view;
        final ListView list = (ListView) Views.findChild(rootView, R.id.list_view);
        if (list != null) {
            id = R.id.saving_progress_bar;
            final ProgressBar progress = (ProgressBar) Views.findChild(rootView, R.id.saving_progress_bar);
            if (progress != null) {
                binding = new FragmentVideoBinding((RelativeLayout) rootView, list, progress, 2);
                RelativeLayout root = binding.getRoot();

                float scale = e0()
                        .getResources()
                        .getDisplayMetrics()
                        .density;
                // 96 dp rounded to pixels; at density 2.0 this gives (int)(192.5) = 192.
                thumbnailSize = (int) (96 * scale + 0.5f);

                // generate thumbnail
                final ThumbnailHelper helper = new ThumbnailHelper();
                ArrayList<MediaItem> items = new ArrayList<>();
                String diskPath = d0()
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath();
                // Each favourite gets a cached thumbnail under the pictures directory named after
                // its renamed path plus ".jpg"; a cached file of zero length is treated as absent
                // and rebuilt.
                for (MediaItem item : viewModel.favors.getValue()) {
                    StringBuilder builder = StringBuilders.of(diskPath, "/");
                    String path = StringJoins.appendAndBuild(item.renamed, builder, ".jpg");
                    File file = new File(path);
                    if (file.exists() && file.length() != 0) {
                        // existed, read from local disk
                        item.thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        Bitmap bitmap;
                        if (item.isVideo) {
                            String videoPath = item.renamed;
                            int size = thumbnailSize;
                            bitmap = null;
                            // take a frame of the video, then crop it to the thumbnail size
                            try {
                                // A failure here leaves bitmap null, or the uncropped frame if
                                // only the crop step throws.
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            bitmap = ThumbnailHelper.cropToSquare(BitmapFactory.decodeFile(item.renamed), thumbnailSize);
                        }
                        item.thumbnail = bitmap;
                        String outputPath = file.getAbsolutePath();
                        try {
                            File output = new File(outputPath);
                            FileOutputStream stream = new FileOutputStream(output);
                            // Writes the fresh thumbnail to the cache path so the next open
                            // decodes it directly instead of regenerating it.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (item.preview != null) {
                        File preview = new File(item.preview);
                        if (preview.exists()) {
                            // An empty preview file is deleted so it is not reused; a non-empty
                            // one becomes the item's cover.
                            if (preview.length() != 0) {
                                item.cover = helper.createPreview(BitmapFactory.decodeFile(item.preview));
                            } else {
                                // bad cover image
                                preview.delete();
                            }
                        }
                    }
                    items.add(item);
                }

                adapter = new FavoriteListAdapter(d0(), this, R.layout.adapter_video_file, items);
                binding.listView.setAdapter(adapter);
                binding.listView.setOnItemClickListener(new ItemClickListener(this));
                // The scroll listener shares the cache directory, helper and item list built here.
                binding.listView.setOnScrollListener(new ImageViewFragment(this, diskPath, helper, items));

                EventTracker.track("video");
                return root;
            }
        }

        // Reached only when a required child view is absent from the inflated layout.
        String name = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(name);
        throw new NullPointerException(message);
    }

    @Override
    public void N() {
        // Drops the binding when the view is torn down so it is not kept past its views' lifetime.
        H = true;
        binding = null;
    }
}
