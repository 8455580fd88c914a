/*
 * Wires a WebView to a CallBack: the WebViewClient routes link clicks and splits video links from
 * other links, reports main-frame errors and page finishes, and a touch listener reports taps on
 * images. setHtml loads the article with the CSS prepended, and destroyWebView tears everything
 * down and drops the callback. The client and touch listener read mCallBack on each event, so the
 * callback can be set or cleared at any time. setStyle must come before setHtml because the CSS is
 * read only when the html is loaded.
 */
package com.rentabex.gazeta.utils;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentabex.gazeta.GazetaApp;

/**
 * Shows an article's html, styled with the site's CSS, in a WebView and reports what happens in it.
 */
public class WebViewUtil {

    public interface CallBack {
        boolean onWebViewUrlClick(WebView view, String url);

        void onWebViewError(WebView view, WebResourceRequest request, WebResourceError error);

        void onWebViewFinished(WebView view, String url);

        void onWebViewImageClick(String url);

        void onWebViewVideoClick(String url);
    }

    private WebView mWebView;
    private CallBack mCallBack;
    private String mStyle;

    public WebViewUtil setStyle(String css) {
        mStyle = css;
        return this;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
        webView.setWebViewClient(new WebViewClient() {
            // with a callback, every link click goes to it and the article stays in the WebView;
            // without one, the WebView opens the link itself
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mCallBack != null) {
                    if (isVideoLink(url))
                        mCallBack.onWebViewVideoClick(url);
                    else
                        mCallBack.onWebViewUrlClick(view, url);
                }
                // Returning true stops the WebView from loading the URL, which happens only when a
                // callback handled it.
                return mCallBack != null;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are reported, so a failed image or script inside the
                // article doesn't count as a page error.
                if (mCallBack != null && request.isForMainFrame())
                    mCallBack.onWebViewError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCallBack != null)
                    mCallBack.onWebViewFinished(view, url);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mCallBack != null) {
                    // On ACTION_UP the hit test names what was tapped, and for IMAGE_TYPE its
                    // extra is the image's URL.
                    WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE)
                        mCallBack.onWebViewImageClick(result.getExtra());
                }
                // Returning false leaves scrolling and link taps to the WebView.
                return false;
            }
        });
    }

    public void setHtml(String html) {
        if (mWebView == null) return;
        String data = "<style>" + mStyle + "</style>" + (html == null ? "" : html);
        // Using the site's domain as base URL makes relative links and image paths in the article
        // resolve against the site.
        mWebView.loadDataWithBaseURL(GazetaApp.config.domain, data, "text/html", "UTF-8", null);
    }

    public void destroyWebView() {
        if (mWebView != null) {
            // Teardown order matters: the touch listener is detached and loading stopped before
            // destroy(), and the field is nulled so a later setHtml does nothing.
            mWebView.setOnTouchListener(null);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        // Clearing the callback silences WebViewClient events that still arrive after teardown.
        mCallBack = null;
    }

    static boolean isVideoLink(String url) {
        // A link counts as video when any one of the three AndroidUtilities checks matches.
        return AndroidUtilities.getYouTubeVideoId(url) != null
                || AndroidUtilities.isMover(url)
                || AndroidUtilities.isVideo(url);
    }
}
