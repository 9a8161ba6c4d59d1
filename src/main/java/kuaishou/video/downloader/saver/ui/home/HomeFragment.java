/*
 * Takes text pasted into the input field, pulls a link out of it and accepts it only if it starts
 * with one of four fixed link prefixes. An accepted link either starts a VideoDetailTask
 * (parseInputUrl) or is loaded into the configured WebView (onConfirmResult). Page HTML handed to
 * the JavaScript bridge is scanned for a window.pageData script, whose JSON fills the parser's
 * videoInfo before onMediaInfoLoaded retries or displays it. Download threads report progress
 * through handleDownloadMessage. The state these paths share is mediaInfo, linkResolver and the
 * parsing, videoReady and retryCount fields, and all of them need binding, which exists only
 * between onCreateView and onDestroyView.
 */
package kuaishou.video.downloader.saver.ui.home;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.download.GalleryDownloadThread;
import app.download.ShareLogTask;
import app.download.UrlParser;
import app.download.VideoDetailTask;
import app.download.VideoDownloadThread;

import app.home.listeners.ClearInputClickListener;
import app.home.listeners.ClipboardPasteRunnable;
import app.home.listeners.DownloadClickListener;
import app.home.listeners.HomeViewModel;
import app.home.listeners.ParsingWebViewClient;
import app.home.listeners.ProgressChromeClient;
import app.home.listeners.SearchEditorActionListener;
import app.home.listeners.SearchTextWatcher;

import app.media.MediaLoadRunnable;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import storage.AppStorage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import analytics.EventTracker;

import kuaishou.video.downloader.saver.R;

import org.json.JSONException;
import org.json.JSONObject;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Element;

import model.MediaItem;

import databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment {

    /**
     * Starting value for retryCount, restored whenever a new confirmed parse begins.
     */
    public static final int INITIAL_STATE = 0;
    public FragmentHomeBinding binding;

    public String appCacheDir;
    /**
     * Set to true when a parse starts; nothing in this class sets it back to false.
     */
    public boolean parsing = false;
    public boolean videoReady = false;

    public MediaItem mediaInfo;

    public UrlParser linkResolver;

    public GalleryDownloadThread galleryDownload;

    public VideoDownloadThread videoDownload;

    /**
     * Compared against 3 in onMediaInfoLoaded to bound how many times an empty result is retried.
     */
    public int retryCount = INITIAL_STATE;

    public HomeViewModel homeViewModel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Everything the other methods depend on is built here, so no other method may run before
        // onCreateView.
        appCacheDir = AppStorage.getCachePath(requireActivity());
        mediaInfo = new MediaItem();
        linkResolver = new UrlParser(mediaInfo);
        // Look up the view model in the fragment's store, creating it through the factory when absent
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Inflating with attachToRoot false lets the fragment manager attach the returned root
        // view itself.
        binding = FragmentHomeBinding.bind(layoutInflater.inflate(R.layout.fragment_home, viewGroup, false));
        WebView webView = binding.webView;
        webView.setKeepScreenOn(true);
        WebSettings settings = webView.getSettings();
        // A fixed mobile browser user-agent string, so pages are served as they would be to a
        // phone browser.
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 8.1.0; zh-cn; BLA-AL00 Build/HUAWEIBLA-AL00) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.9 Mobile Safari/537.36");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        int i = Build.VERSION.SDK_INT;
        // On KitKat and later the geolocation database goes in the app's own Downloads folder
        // under external files; older versions fall back to the system download cache directory.
        settings.setGeolocationDatabasePath(i >= Build.VERSION_CODES.KITKAT ? String.valueOf(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) : Environment.getDownloadCacheDirectory().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Mixed-content settings exist only from Lollipop (API 21), so the call is guarded by the
        // SDK check.
        if (i >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Page scripts can reach HtmlSourceBridge under the name htmlSourceObj and call its
        // annotated getHtmlSource method.
        webView.addJavascriptInterface(new HtmlSourceBridge(null), "htmlSourceObj");
        // The client receives this fragment, a small fixed HTML byte stream and the WebView
        // itself.
        webView.setWebViewClient(new ParsingWebViewClient(this, new ByteArrayInputStream("<html><title>KS</title><body><a href=\"https://www.baidu.com\">KS</a></body><html>".getBytes()), webView));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        binding.inputUrl.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The integer argument selects the action: ClearInputClickListener 0 is wired to the clear
        // button and 1 to the parse button.
        binding.clearButton.setOnClickListener(new ClearInputClickListener(this, 0));
        binding.inputUrl.addTextChangedListener(new SearchTextWatcher(this));
        binding.resultTips.setOnClickListener(new DownloadClickListener(this, 0));
        binding.parse.setOnClickListener(new ClearInputClickListener(this, 1));
        // DownloadClickListener is also shared: 0 on the result tips text and 1 on the download
        // button.
        binding.downloadButton.setOnClickListener(new DownloadClickListener(this, 1));
        TextView userName = binding.userName;
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Observing with the view's lifecycle owner stops the user-name updates once the view is
        // destroyed, even though the view model outlives it.
        homeViewModel.info.observe(lifecycleOwner, userName::setText);
        EventTracker.track("home");

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here; methods below use
        // binding without null checks and must only run while the view exists.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the decor view runs the clipboard runnable on the UI thread after the pending
        // layout pass, not inside onResume itself.
        requireActivity().getWindow().getDecorView().post(new ClipboardPasteRunnable(this, 0));
    }

    public final void parseInputUrl() {
        // The field may hold a whole share text; extractLink pulls the link out of it, and only
        // that link is checked against the prefixes.
        String obj = binding.inputUrl.getText().toString().trim();
        String extractLink = linkResolver.extractLink(obj);
        if (extractLink.startsWith("https://v.kuaishou.com/") || extractLink.startsWith("https://v.kuaishouapp.com/") || extractLink.startsWith("https://www.kuaishou.com/f/") || extractLink.startsWith("https://www.kuaishou.com/short-video/")) {
            // Resets the result area and disables the parse button so a second parse cannot start
            // until a result or failure re-enables it.
            parsing = true;
            mediaInfo.shortUrl = extractLink;
            binding.resultTips.setText("");
            binding.resultTips.setVisibility(View.GONE);
            binding.loadingProgressBar.setVisibility(View.VISIBLE);
            binding.statusText.setText("");
            binding.downloadButton.setText(getString(R.string.download_btn));
            videoReady = false;
            binding.parse.setEnabled(false);
            // The detail task gets the activity, this fragment and the shared mediaInfo instance.
            new VideoDetailTask(requireActivity(), this, mediaInfo).start();
        } else {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            binding.resultTips.setVisibility(View.VISIBLE);
            binding.resultTips.setText(getString(R.string.text_search_input_tips));
        }
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed only when the input method manager reports itself active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.showSoftInput(binding.inputUrl, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(binding.inputUrl.getWindowToken(), 0);
        }
    }

    public void onConfirmResult(int i) {
        // Only -1 and -2 are handled; any other code leaves the screen unchanged.
        if (i == -1) {
            WebView webView = binding.webView;
            // A confirmed parse starts a fresh retry budget of three for onMediaInfoLoaded.
            retryCount = INITIAL_STATE;
            String obj = binding.inputUrl.getText().toString().trim();
            String extractLink = linkResolver.extractLink(obj);
            if (extractLink.startsWith("https://v.kuaishou.com/") || extractLink.startsWith("https://v.kuaishouapp.com/") || extractLink.startsWith("https://www.kuaishou.com/f/") || extractLink.startsWith("https://www.kuaishou.com/short-video/")) {
                parsing = true;
                mediaInfo.shortUrl = extractLink;
                binding.resultTips.setText("");
                binding.resultTips.setVisibility(View.GONE);
                binding.loadingProgressBar.setVisibility(View.VISIBLE);
                binding.statusText.setText("");
                binding.downloadButton.setText(getString(R.string.download_btn));
                videoReady = false;
                binding.parse.setEnabled(false);
                // A new parser is built around mediaInfo before loading, so getHtmlSource later
                // fills the videoInfo of this new parser.
                linkResolver = new UrlParser(mediaInfo);
                // Unlike parseInputUrl, no detail task starts here; the accepted link is loaded in
                // the WebView configured in onCreateView.
                webView.loadUrl(extractLink);
            } else {
                binding.tipsLayout.setVisibility(View.VISIBLE);
                binding.resultTips.setVisibility(View.VISIBLE);
                binding.resultTips.setText(getString(R.string.text_search_input_tips));
            }
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.showSoftInput(binding.inputUrl, InputMethodManager.SHOW_FORCED);
                inputMethodManager.hideSoftInputFromWindow(binding.inputUrl.getWindowToken(), 0);
            }
        } else if (i == -2) {
            binding.loadingProgressBar.setVisibility(View.GONE);
            binding.resultTips.setVisibility(View.VISIBLE);
            binding.resultTips.setText(getString(R.string.video_not_found));
            // Re-enables the parse button that was disabled when the parse started.
            binding.parse.setEnabled(true);
        }
    }

    public void handleDownloadMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            // Code 0 carries the total in arg2, which becomes the progress bar maximum.
            binding.downloadingProgressBar.setMax(message.arg2);
            binding.statusText.setText(requireActivity().getString(R.string.start_downloading));
        } else if (i == 1) {
            binding.downloadingProgressBar.setProgress(message.arg1);
            // Percentage is arg1 / arg2 * 100 in float math, e.g. arg1 250 and arg2 1000 give
            // 25.0; with arg2 0 the float division yields Infinity or NaN instead of throwing.
            binding.statusText.setText(String.format(requireActivity().getString(R.string.downloading), Float.valueOf((((float) message.arg1) * 1.0f) / ((float) message.arg2) * 100.0f)));
        } else if (i == 2) {
            binding.statusText.setText(Html.fromHtml(String.format("<font color='#07c160'>%s</font>", requireActivity().getString(R.string.downloaded))));
            // Only a finished video switches the button to open the file and hides the bar; for
            // other media only the green done text changes.
            if (mediaInfo.isVideo) {
                binding.downloadButton.setText(requireActivity().getString(R.string.open_file));
                binding.downloadingProgressBar.setVisibility(View.GONE);
                binding.downloadingProgressBar.setProgress(0);
            }
        } else if (i == -1) {
            binding.statusText.setText(requireActivity().getString(R.string.download_failed));
            binding.downloadingProgressBar.setVisibility(View.GONE);
            binding.downloadButton.setText(requireActivity().getString(R.string.download_btn));
        } else if (i == -2) {
            binding.statusText.setText(requireActivity().getString(R.string.download_canceled));
            binding.downloadingProgressBar.setVisibility(View.GONE);
        } else if (i == -1000) {
            binding.statusText.setText("");
            binding.downloadButton.setText(requireActivity().getString(R.string.download_btn));
            binding.downloadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.network_is_invalid), Toast.LENGTH_LONG).show();
        }
    }

    public void onMediaInfoLoaded(MediaItem mediaItem) {
        // An item with file size 0 is retried while retryCount is below 3; this method never
        // increments the counter, so the bound holds only if the retry path does.
        if (mediaItem.fileSize == 0L && retryCount < 3) {
            requireActivity().runOnUiThread(new ClipboardPasteRunnable(this, 1));
            return;
        }
        mediaInfo = mediaItem;
        // Methods on the JavaScript bridge are called off the UI thread, so any view update is
        // posted with runOnUiThread.
        requireActivity().runOnUiThread(new MediaLoadRunnable(this, mediaItem));
        // The logged text is the description, prefixed with "+" for non-video items, e.g. a
        // gallery described as abc gives +abc.
        new ShareLogTask(requireActivity(), mediaItem.shortUrl, new StringBuilder().append(mediaItem.isVideo ? "" : "+").append(mediaItem.description).toString()).start();
    }

    public class HtmlSourceBridge {
        public HtmlSourceBridge(ParsingWebViewClient parsingWebViewClient) {
        }

        @JavascriptInterface
        public void getHtmlSource(String html) {
            // Parse the page source into a document
            // Collect all script elements
            ArrayList<Element> scripts = Jsoup.parse(html).getElementsByTag("script");
            // Resets the item to plain-video defaults first, so gallery fields from an earlier
            // result do not carry over when this page has none.
            MediaItem mediaItem = linkResolver.videoInfo;
            mediaItem.isVideo = true;
            mediaItem.isGallery = false;
            mediaItem.imageCount = 0;
            mediaItem.imageListJson = "";
            Iterator<Element> it = scripts.iterator();
            String str;
            while (true) {
                if (!it.hasNext()) {
                    str = "";
                    break;
                }
                String scriptData = it.next().data();
                // Takes the first script whose text begins with the pageData assignment and cuts
                // it at the first brace, e.g. window.pageData={"video":...} becomes {"video":...}.
                if (scriptData.startsWith("window.pageData=")) {
                    str = scriptData.substring(scriptData.indexOf("{"));
                    break;
                }
            }
            // With no matching script, str stays empty and the reset item is still passed on,
            // where its file size decides whether a retry happens.
            if (!str.equals("")) {
                try {
                    // The getters throw JSONException on a missing key, and every read comes
                    // before any write, so a malformed page leaves the item's fields unchanged.
                    JSONObject pageData = new JSONObject(str);
                    JSONObject video = pageData.getJSONObject("video");
                    String shareCover = video.getString("shareCover");
                    String caption = video.getString("caption");
                    JSONObject user = pageData.getJSONObject("user");
                    String avatar = user.getString("avatar");
                    String eId = user.getString("eId");
                    String name = user.getString("name");
                    long timestamp = pageData.getJSONObject("rawPhoto").getLong("timestamp");
                    MediaItem info = linkResolver.videoInfo;
                    info.description = caption;
                    info.uploadTime = timestamp;
                    info.userId = eId;
                    info.userName = name;
                    info.avatarUrl = avatar;
                    // File path and name are cleared so values from an earlier download are not
                    // reused for this item.
                    info.filePath = "";
                    info.fileName = "";
                    info.coverUrl = shareCover;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs in every case, including after a caught JSON error, so onMediaInfoLoaded always
            // decides between retrying and showing the result.
            onMediaInfoLoaded(linkResolver.videoInfo);
        }
    }
}
