/*
 * Plays a video given as an iframe source in the intent extras. When AndroidUtilities.isMover
 * accepts the source, an HtmlLoader fetches the page and onLoadFinished patches it to autoplay
 * before loadHtml shows it. Otherwise the encoded source fills the video.html asset template.
 * VideoViewClient forwards WebView events to the activity. When the page requests a resource that
 * AndroidUtilities.isVideo accepts, the activity switches to its native VideoView and plays that
 * URL in a loop. Page errors and page completion hide the progress overlay, and onDestroy tears
 * down the WebView.
 */
package com.rentabex.gazeta.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.video.HtmlLoader;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.ViewUtil;

import java.lang.ref.WeakReference;

public class VideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<String> {
    /**
     * Static and holding a WeakReference, so the WebView's client does not keep a destroyed
     * activity alive; each callback skips the activity once it is gone.
     */
    public static class VideoViewClient extends WebViewClient {
        private WeakReference<VideoActivity> weakActivity;

        public VideoViewClient(VideoActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Video URLs go to the activity and are not passed on to super.
            if (AndroidUtilities.isVideo(url)) {
                VideoActivity activity = weakActivity.get();

                if (activity != null)
                    activity.onWebViewVideoUrlLoaded(url);

                return;
            }

            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            VideoActivity activity = weakActivity.get();
            if (activity != null)
                activity.onWebViewError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            VideoActivity activity = weakActivity.get();

            if (activity != null)
                activity.onWebViewFinished(view, url);
        }
    }

    /**
     * Raw source from the "iframe_src" extra; null when the intent has no extras or no such key.
     */
    String iframeSrc;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressBar)
    ViewGroup progressBar;

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.video_container)
    ViewGroup video_container;


    private Unbinder unbinder;
    /**
     * Loader id; onCreateLoader builds an HtmlLoader only for this id and returns null for any
     * other.
     */
    static final int LOAD_VIDEO = 0x0a;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setToolbar(findViewById(R.id.toolbar));
        setHomeUpButton();
        // When AndroidUtilities.isLollipop holds, the translucent system-bar flags are cleared and
        // the status bar is set to black.
        if(AndroidUtilities.isLollipop()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        setToolbarTitle("");
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            iframeSrc = extras.getString("iframe_src");
        }
        if (AndroidUtilities.isMover(iframeSrc)) {
            Bundle args = new Bundle();
            args.putString("url", iframeSrc);
            // restartLoader drops any earlier loader with this id, so each onCreate fetches again
            // with the new args.
            getSupportLoaderManager().restartLoader(LOAD_VIDEO, args, this);
        } else {
            String template = AndroidUtilities.getTemplateFromAssets("video.html");
            // A null source becomes an empty string, and htmlEncode escapes quotes and angle
            // brackets before the source fills the template's format placeholder. It is loaded
            // with an empty base URL.
            loadHtml("", String.format(template, TextUtils.htmlEncode(iframeSrc == null ? "" : iframeSrc)));
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOAD_VIDEO:
                return new HtmlLoader(this, args);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String html) {
     // Empty or null HTML leaves the WebView blank.
     if(TextUtils.isEmpty(html))return;
        // Regex rewrites meant to start playback without a tap: "embed=1" gains autostart, the
        // Uppod config gets auto play, and a play call goes before the video_place lookup.
        html = html.replaceAll("embed=1", "embed=1&autostart=true");
        html = html.replaceAll("Uppod\\(\\{", "Uppod({auto: \"play\",");
        html = html.replaceAll("document.getElementById\\(\"video_place\"\\)", "this.player.play(); document.getElementById\\(\"video_place\"\\)");
        // Loaded against the fixed site base URL, so relative paths in the fetched page resolve
        // against that site.
        loadHtml("http://mover.uz", html);
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * Turns on cookies and JavaScript, turns off the cache, and installs a new VideoViewClient.
     * The client is set before loading so the first resource requests are already watched.
     */
    public void loadHtml(String baseUrl, String html) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new VideoViewClient(this));
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    public void onWebViewVideoUrlLoaded(String url) {
        // Returns early after onDestroy has nulled the WebView or the bindings.
        if (webView == null || videoView == null) return;
        final MediaController mediaController = new MediaController(this);
        Uri video = Uri.parse(url);

        ViewUtil.visible(video_container);
        ViewUtil.invisible(webView);
        ViewUtil.visible(progressBar);
        // Runs the page's reloadIframe() script while the WebView is hidden behind the native
        // player.
        webView.loadUrl("javascript:reloadIframe();");
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ViewUtil.gone(progressBar);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reuses the WebView error path with null arguments, which hides the overlay and
                // toasts. Returning false tells VideoView the error was not handled.
                onWebViewError(null, null, null);
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts at the end and shows the controller, so playback loops until the
                // activity is left.
                videoView.start();
                mediaController.show();
            }
        });
        videoView.requestFocus();
        videoView.start();
    }

    public void onWebViewError(WebView view, WebResourceRequest request, WebResourceError error) {
        ViewUtil.gone(progressBar);
        Toast.makeText(VideoActivity.this, "Error", Toast.LENGTH_SHORT).show();
    }

    public void onWebViewFinished(WebView view, String url) {
        ViewUtil.gone(progressBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling webView makes a late onWebViewVideoUrlLoaded return early; bindings are released
        // last.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setMediaController(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
