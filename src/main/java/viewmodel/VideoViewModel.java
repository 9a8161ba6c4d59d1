package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.api.LibVideoDb;
import model.MediaItem;

/** The video list's first page (type 2: videos only); the list's pager goes on from page 2. */
public class VideoViewModel extends AndroidViewModel {
    public final MutableLiveData<List<MediaItem>> firstPage = new MutableLiveData<>();

    public VideoViewModel(Application application) {
        super(application);
    }

    /** Reads the first page from LibVideoDb again; VideoFragment calls it each time its view is made. */
    public void reload() {
        // setValue must run on the main thread, and the query runs there too, synchronously. Type
        // 2 with 15 rows per page, the same size the pager reads.
        firstPage.setValue(LibVideoDb.getInstance(getApplication()).queryPage(1, 15, 2));
    }
}
