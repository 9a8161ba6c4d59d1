package kuaishou.video.downloader.saver.ui.home;

import a1.o_2;
import a1.q_2;
import a1.r_2;
import a1.t_2;
import a1.u_2;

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

import androidx.fragment.app.k_2;

import storage.AppStorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import tracking.EventTracker;

import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;

import n.f_2;

import org.json.JSONException;
import org.json.JSONObject;

import x6.l_2;

import y0.p_2;
import y0.w_2;

import model.MediaItem;

import databinding.GalleryViews;

public class HomeFragment extends k_2 {

    public static final int INITIAL_STATE = 0;
    public GalleryViews binding;

    public String appCacheDir;
    public boolean parsing = false;
    public boolean videoReady = false;

    public MediaItem mediaInfo;

    public UrlParser linkResolver;

    public GalleryDownloadThread taskCallback;

    public VideoDownloadThread pendingTask;

    public int retryCount = INITIAL_STATE;

    public HomeViewModel homeViewModel;

    @Override
    public View M(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        appCacheDir = AppStorage.getCacheDir(d0());
        mediaInfo = new MediaItem();
        MainActivity mainActivity = (MainActivity) d0().getParent();
        linkResolver = new UrlParser(mediaInfo);
        // Look up the view model in the fragment's store, creating it through the factory when absent
        u_2 store = g();
        q_2 factory = k();
        String canonicalName = HomeViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<HomeViewModel> modelClass = HomeViewModel.class;
        String key = f_2.a("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        o_2 viewModel = store.a.get(key);
        if (modelClass.isInstance(viewModel)) {
            if (factory instanceof t_2) {
                ((t_2) factory).b(viewModel);
            }
        } else {
            viewModel = factory instanceof r_2 ? ((r_2) factory).c(key, HomeViewModel.class) : factory.a(HomeViewModel.class);
            o_2 previous = store.a.put(key, viewModel);
            if (previous != null) {
                previous.a();
            }
        }
        homeViewModel = (HomeViewModel) viewModel;
        binding = GalleryViews.bind(layoutInflater.inflate(R.layout.fragment_home, viewGroup, false));
        WebView webView = binding.webview;
        webView.setKeepScreenOn(true);
        WebSettings settings = webView.getSettings();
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
        settings.setGeolocationDatabasePath(i >= 19 ? Arrays.toString(e0().getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)) : Environment.getDownloadCacheDirectory().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        if (i >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new HtmlSourceBridge(null), "htmlSourceObj");
        webView.setWebViewClient(new ParsingWebViewClient(this, new ByteArrayInputStream("<html><title>KS</title><body><a href=\"https://www.baidu.com\">KS</a></body><html>".getBytes()), webView));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        binding.inputUrl.setOnEditorActionListener(new SearchEditorActionListener(this));
        binding.clearText.setOnClickListener(new ClearInputClickListener(this, 0));
        binding.inputUrl.addTextChangedListener(new SearchTextWatcher(this));
        binding.resultTips.setOnClickListener(new DownloadClickListener(this, 0));
        binding.parse.setOnClickListener(new ClearInputClickListener(this, 1));
        binding.download.setOnClickListener(new DownloadClickListener(this, 1));
        TextView userName = binding.userName;
        w_2 lifecycleOwner = T;
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        homeViewModel.info.e(lifecycleOwner, userName::setText);
        EventTracker.track("home");

        return binding.getRoot();
    }

    @Override
    public void N() {
        H = true;
        this.binding = null;
    }

    @Override
    public void S() {
        H = true;
        d0().getWindow().getDecorView().post(new ClipboardPasteRunnable(this, 0));
    }

    public final void parseInputUrl() {
        String obj = binding.inputUrl.getText().toString().trim();
        String extractLink = linkResolver.extractLink(obj);
        if (extractLink.startsWith("https://v.kuaishou.com/") || extractLink.startsWith("https://v.kuaishouapp.com/") || extractLink.startsWith("https://www.kuaishou.com/f/") || extractLink.startsWith("https://www.kuaishou.com/short-video/")) {
            parsing = true;
            mediaInfo.url = extractLink;
            binding.resultTips.setText("");
            binding.resultTips.setVisibility(View.GONE);
            binding.loadingProgressBar.setVisibility(View.VISIBLE);
            binding.downloadTips.setText("");
            binding.download.setText(D(R.string.download_btn));
            videoReady = false;
            binding.parse.setEnabled(false);
            new VideoDetailTask(d0(), this, mediaInfo).start();
        } else {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            binding.resultTips.setVisibility(View.VISIBLE);
            binding.resultTips.setText(D(R.string.text_search_input_tips));
        }
        InputMethodManager inputMethodManager = (InputMethodManager) d0().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.showSoftInput(binding.inputUrl, 2);
            inputMethodManager.hideSoftInputFromWindow(binding.inputUrl.getWindowToken(), 0);
        }
    }

    public void onConfirmResult(int i) {
        if (i == -1) {
            WebView webView = binding.webview;
            retryCount = INITIAL_STATE;
            String obj = binding.inputUrl.getText().toString().trim();
            String extractLink = linkResolver.extractLink(obj);
            if (extractLink.startsWith("https://v.kuaishou.com/") || extractLink.startsWith("https://v.kuaishouapp.com/") || extractLink.startsWith("https://www.kuaishou.com/f/") || extractLink.startsWith("https://www.kuaishou.com/short-video/")) {
                parsing = true;
                mediaInfo.url = extractLink;
                binding.resultTips.setText("");
                binding.resultTips.setVisibility(View.GONE);
                binding.loadingProgressBar.setVisibility(View.VISIBLE);
                binding.downloadTips.setText("");
                binding.download.setText(D(R.string.download_btn));
                videoReady = false;
                binding.parse.setEnabled(false);
                webView.loadUrl(extractLink);
            } else {
                binding.tipsLayout.setVisibility(View.VISIBLE);
                binding.resultTips.setVisibility(View.VISIBLE);
                binding.resultTips.setText(D(R.string.text_search_input_tips));
            }
            InputMethodManager inputMethodManager = (InputMethodManager) d0().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.showSoftInput(binding.inputUrl, 2);
                inputMethodManager.hideSoftInputFromWindow(binding.inputUrl.getWindowToken(), 0);
            }
        } else if (i == -2) {
            binding.loadingProgressBar.setVisibility(View.GONE);
            binding.resultTips.setVisibility(View.VISIBLE);
            binding.resultTips.setText(D(R.string.video_not_found));
            binding.parse.setEnabled(true);
        }
    }

    public void handleDownloadMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            binding.downloadingProgressBar.setMax(message.arg2);
            binding.downloadTips.setText(d0().getString(R.string.start_downloading));
        } else if (i == 1) {
            binding.downloadingProgressBar.setProgress(message.arg1);
            binding.downloadTips.setText(String.format(d0().getString(R.string.downloading), Float.valueOf((((float) message.arg1) * 1.0f) / ((float) message.arg2) * 100.0f)));
        } else if (i == 2) {
            binding.downloadTips.setText(Html.fromHtml(String.format("<font color='#07c160'>%s</font>", d0().getString(R.string.downloaded))));
            if (mediaInfo.isVideo) {
                binding.download.setText(d0().getString(R.string.open_file));
                binding.downloadingProgressBar.setVisibility(View.GONE);
                binding.downloadingProgressBar.setProgress(0);
            }
        } else if (i == -1) {
            binding.downloadTips.setText(d0().getString(R.string.download_failed));
            binding.downloadingProgressBar.setVisibility(View.GONE);
            binding.download.setText(d0().getString(R.string.download_btn));
        } else if (i == -2) {
            binding.downloadTips.setText(d0().getString(R.string.download_canceled));
            binding.downloadingProgressBar.setVisibility(View.GONE);
        } else if (i == -1000) {
            binding.downloadTips.setText("");
            binding.download.setText(d0().getString(R.string.download_btn));
            binding.downloadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(d0(), d0().getString(R.string.network_is_invalid), Toast.LENGTH_LONG).show();
        }
    }

    public void onMediaInfoLoaded(MediaItem mediaItem) {
        if (mediaItem.size == 0L && retryCount < 3) {
            d0().runOnUiThread(new ClipboardPasteRunnable(this, 1));
            return;
        }
        mediaInfo = mediaItem;
        d0().runOnUiThread(new MediaLoadRunnable(this, mediaItem));
        new ShareLogTask(d0(), mediaItem.url, new StringBuilder().append(mediaItem.isVideo ? "" : "+").append(mediaItem.caption).toString()).start();
    }

    public class HtmlSourceBridge {
        public HtmlSourceBridge(ParsingWebViewClient parsingWebViewClient) {
        }

        @JavascriptInterface
        public void getHtmlSource(String html) {
            // Parse the page source into a document
            y6.b_2 treeBuilder = new y6.b_2();
            StringReader reader = new StringReader(html);
            p_2 parser = new p_2(treeBuilder);
            (treeBuilder.d = new x6.f_2("")).o = parser;
            treeBuilder.a = parser;
            treeBuilder.h = (y6.f_2) parser.d;
            treeBuilder.b_4 = new y6.a_2(reader, 32768);
            treeBuilder.g = null;
            treeBuilder.c = new y6.i_2(treeBuilder.b_4, (y6.e_2) parser.c);
            treeBuilder.e = new ArrayList<>(32);
            treeBuilder.f = "";
            treeBuilder.k = y6.c_2.Initial;
            treeBuilder.l = null;
            treeBuilder.m = false;
            treeBuilder.n = null;
            treeBuilder.o = null;
            treeBuilder.p = new ArrayList<>();
            treeBuilder.q = new ArrayList<>();
            treeBuilder.r = new y6.h_2.g_2();
            treeBuilder.s = true;
            treeBuilder.t = false;
            y6.i_2 tokeniser = treeBuilder.c;
            while (true) {
                if (!tokeniser.e) {
                    tokeniser.c.h(tokeniser, tokeniser.a);
                    continue;
                }
                StringBuilder charsBuilder = tokeniser.g;
                y6.h_2 token;
                if (charsBuilder.length() != 0) {
                    String chars = charsBuilder.toString();
                    charsBuilder.delete(0, charsBuilder.length());
                    tokeniser.f = null;
                    y6.h_2.c_2 charToken = tokeniser.l;
                    token = charToken;
                    charToken.b_4 = chars;
                } else {
                    String pending = tokeniser.f;
                    if (pending != null) {
                        y6.h_2.c_2 charToken = tokeniser.l;
                        charToken.b_4 = pending;
                        tokeniser.f = null;
                        token = charToken;
                    } else {
                        tokeniser.e = false;
                        token = tokeniser.d;
                    }
                }
                treeBuilder.b(token);
                token.g();
                // Token type 6 marks the end of the input
                if (token.a == 6) {
                    y6.a_2 charReader = treeBuilder.b_4;
                    Reader input = charReader.b;
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                        } finally {
                            charReader.b = null;
                            charReader.a = null;
                            charReader.h = null;
                        }
                    }
                    treeBuilder.b_4 = null;
                    treeBuilder.c = null;
                    treeBuilder.e = null;
                    l_2 document = treeBuilder.d;
                    // Collect all script elements by walking the node tree depth-first
                    f1.g_2.e("script");
                    String tagName = r.a_2.b("script");
                    ArrayList<x6.h_2> scripts = new z6.c_2();
                    l_2 node = document;
                    int depth = 0;
                    while (node != null) {
                        if (node instanceof x6.h_2) {
                            x6.h_2 element = (x6.h_2) node;
                            if (element.h.g.equals(tagName)) {
                                scripts.add(element);
                            }
                        }
                        if (node.f() > 0) {
                            node = (l_2) node.k().get(0);
                            depth++;
                            continue;
                        }
                        for (; node.o() == null && depth > 0; node = node.f, depth--) {
                        }
                        if (node == document) {
                            break;
                        }
                        node = node.o();
                    }
                    MediaItem mediaItem = linkResolver.videoInfo;
                    mediaItem.isVideo = true;
                    mediaItem.isGallery = false;
                    mediaItem.imageCount = 0;
                    mediaItem.imageUrls = "";
                    Iterator<x6.h_2> it = scripts.iterator();
                    String str;
                    while (true) {
                        if (!it.hasNext()) {
                            str = "";
                            break;
                        }
                        String scriptData = it.next().G();
                        if (scriptData.startsWith("window.pageData=")) {
                            str = scriptData.substring(scriptData.indexOf("{"));
                            break;
                        }
                    }
                    if (!str.equals("")) {
                        try {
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
                            info.caption = caption;
                            info.timestamp = timestamp;
                            info.userId = eId;
                            info.userName = name;
                            info.avatar = avatar;
                            info.videoUrl = "";
                            info.audioUrl = "";
                            info.cover = shareCover;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onMediaInfoLoaded(linkResolver.videoInfo);
                    return;
                }
            }
        }
    }
}
