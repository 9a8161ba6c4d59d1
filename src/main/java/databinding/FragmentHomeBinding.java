/*
 * Looks up the home screen's views once from an inflated root and keeps them in final fields. They
 * cover the link input with its clear, parse and download buttons, the web view, progress bars and
 * status text. They also cover the panels that show a result's cover, avatar, author, description,
 * upload time and size.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.view.NetworkImageView;

/** The views of fragment_home. */
public final class FragmentHomeBinding {
    public final View root;
    public final WebView webView;
    public final EditText inputUrl;
    public final TextView clearButton;
    public final Button parse;
    public final Button downloadButton;
    public final TextView resultTips;
    public final ProgressBar loadingProgressBar;
    public final TextView statusText;
    public final ProgressBar downloadingProgressBar;
    public final ViewGroup tipsLayout;
    public final TextView userName;
    public final ViewGroup infoLayout;
    public final NetworkImageView coverImage;
    public final NetworkImageView avatarImage;
    public final TextView nicknameText;
    public final TextView idText;
    public final TextView descText;
    public final TextView uploadTimeText;
    public final TextView sizeText;

    /**
     * Each field comes from findViewById on root, which gives null for an id root doesn't contain,
     * so root has to be the inflated fragment_home view.
     */
    public FragmentHomeBinding(View root) {
        this.root = root;
        webView = root.findViewById(R.id.web_view);
        inputUrl = root.findViewById(R.id.input_url);
        clearButton = root.findViewById(R.id.clear_button);
        parse = root.findViewById(R.id.parse);
        downloadButton = root.findViewById(R.id.download_button);
        resultTips = root.findViewById(R.id.result_tips);
        loadingProgressBar = root.findViewById(R.id.loading_progress_bar);
        statusText = root.findViewById(R.id.status_text);
        downloadingProgressBar = root.findViewById(R.id.downloading_progress_bar);
        tipsLayout = root.findViewById(R.id.tips_layout);
        userName = root.findViewById(R.id.user_name);
        infoLayout = root.findViewById(R.id.info_layout);
        coverImage = root.findViewById(R.id.cover_image);
        avatarImage = root.findViewById(R.id.avatar_image);
        nicknameText = root.findViewById(R.id.nickname_text);
        idText = root.findViewById(R.id.id_text);
        descText = root.findViewById(R.id.desc_text);
        uploadTimeText = root.findViewById(R.id.upload_time_text);
        sizeText = root.findViewById(R.id.size_text);
    }

    /**
     * Each call builds a new binding and repeats every lookup; nothing is cached between calls.
     */
    public static FragmentHomeBinding bind(View view) {
        return new FragmentHomeBinding(view);
    }

    public View getRoot() {
        return root;
    }
}
