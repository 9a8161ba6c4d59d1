/*
 * Lists the items of type() from LibVideoDb, fifteen at a time, with pages counted from 1.
 * Subclasses such as FavoriteFragment change only the filter and the adapter. onCreateView loads
 * page 1 into a list handed to newAdapter. The scroll listener appends the next page to that same
 * list once the last row shows. firstLoad gates paging so that one scroll burst queries only once.
 */
package kuaishou.video.downloader.saver.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;
import app.api.FileOpener;
import app.api.FileSaver;
import app.api.LibVideoDb;
import app.api.ThumbnailHelper;
import app.media.GalleryAdapter;
import app.media.VideoScrollListener;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import model.MediaItem;
import storage.AppStorage;
import databinding.FragmentVideoBinding;

/**
 * The image-set list (drawer nav_gallery), on VideoFragment's pattern; FavoriteFragment lists the
 * favourites the same way.
 */
public class GalleryFragment extends Fragment {

    public FragmentVideoBinding binding;
    public ArrayAdapter<MediaItem> adapter;
    public int thumbnailSize;
    /**
     * The paging gate: closed while a page loads, reopened 300 ms after a non-empty page.
     */
    public boolean firstLoad = true;
    public int pageIndex = 1;

    /**
     * Code 0 shows save_success and any other value save_failed; it reads binding, which is null
     * once the view is destroyed.
     */
    public void showSaveResult(int code) {
        binding.progressBar.setVisibility(View.GONE);
        String message = getString(code == 0 ? R.string.save_success : R.string.save_failed);
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /** The LibVideoDb.queryPage type filter of this list: 1 image sets. */
    public int type() {
        return 1;
    }

    public ArrayAdapter<MediaItem> newAdapter(List<MediaItem> items) {
        return new GalleryAdapter(requireContext(), this, R.layout.adapter_video_file, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again (back from another screen) lists from the first page.
        firstLoad = true;
        pageIndex = 1;
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        binding = new FragmentVideoBinding((RelativeLayout) root, (ListView) root.findViewById(R.id.list_view),
                (ProgressBar) root.findViewById(R.id.saving_progress_bar));
        FileSaver.downloadDir = AppStorage.getDownloadPath(requireContext());
        // 96 dp in pixels, rounded: density 2.0 gives 192.5, cast to 192, and density 1.5 gives
        // 144.
        thumbnailSize = (int) (96 * getResources().getDisplayMetrics().density + 0.5f);

        final ThumbnailHelper helper = new ThumbnailHelper();
        final String diskPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        final List<MediaItem> items = new ArrayList<>();
        // Every row passes through VideoScrollListener.prepare, with the Pictures folder and the
        // thumbnail size, before it enters the list.
        for (MediaItem item : LibVideoDb.getInstance(requireContext()).queryPage(pageIndex, 15, type())) {
            VideoScrollListener.prepare(item, diskPath, thumbnailSize, helper);
            items.add(item);
        }
        adapter = newAdapter(items);
        binding.listView.setAdapter(adapter);
        // Videos open as files; image sets open GalleryActivity with the row's mediaJson as
        // mediaData, the extra HomeJobsTest also expects.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            MediaItem item = adapter.getItem(position);
            if (item.isVideo) {
                FileOpener.open(requireContext(), item.filePath);
            } else {
                startActivity(new Intent(requireContext(), GalleryActivity.class).putExtra("mediaData", item.mediaJson));
            }
        });
        binding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when the last visible position is the final row and the gate is open.
                // Example: 15 rows with last visible position 14 give 14 + 1 == 15, so page 2 is
                // read.
                if (view.getLastVisiblePosition() + 1 != totalItemCount || !firstLoad) {
                    return;
                }
                firstLoad = false;
                List<MediaItem> page = LibVideoDb.getInstance(requireContext()).queryPage(++pageIndex, 15, type());
                // pageIndex has already advanced and the gate stays closed, so after an empty page
                // no further query runs until the view is made again.
                if (page.isEmpty()) {
                    return;
                }
                for (MediaItem item : page) {
                    VideoScrollListener.prepare(item, diskPath, thumbnailSize, helper);
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
                // new Handler() binds to the calling thread's looper, the main one here, so the
                // gate reopens on the UI thread.
                new Handler().postDelayed(() -> firstLoad = true, 300);
            }
        });

        // Any type other than 1, such as FavoriteFragment's 3, is logged as favorite.
        EventTracker.track(type() == 1 ? "gallery" : "favorite");
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is non-null only between onCreateView and this point.
        binding = null;
    }
}
