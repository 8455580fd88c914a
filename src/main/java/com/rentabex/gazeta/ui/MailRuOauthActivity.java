/*
 * Runs an OAuth implicit-grant login inside a WebView. onCreate builds the authorize URL with
 * response_type=token and a fixed redirect URI, then loads it. shouldOverrideUrlLoading checks
 * each navigation: when one reaches the redirect URI with a non-empty access_token in its query or
 * fragment, the token goes back in the result intent with RESULT_OK and the activity finishes. A
 * page-load error also finishes the activity, and onClick reloads the authorize page.
 */
package com.rentabex.gazeta.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;


import com.rentabex.gazeta.R;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.URLBuilder;
import com.rentabex.gazeta.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MailRuOauthActivity extends BaseActivity implements View.OnClickListener {

    static final String PREFERENCE_TAG = "Mail.ru";

    /**
     * A navigation with the same host and path as this URI ends the login; the scheme and the
     * query are not compared.
     */
    private static final String REDIRECT_URI = "http://connect.mail.ru/oauth/success.html";

    String url;
    WebView webView;
    View progressBar, error_container;
    Button reload_data;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        setToolbar(findViewById(R.id.toolbar));
        setHomeUpButton();
        setToolbarTitle("Авторизация");


        if (AndroidUtilities.isLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("response_type", "token");
        params.put("redirect_uri", REDIRECT_URI);

        url = URLBuilder.addLocationToUrl("https://connect.mail.ru/oauth/authorize", params);


        error_container = findViewById(R.id.error_container);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);

        ViewUtil.visible(progressBar);

        webView.requestFocus(View.FOCUS_DOWN);
        // Giving the WebView focus on press and release lets the page's inputs receive the
        // keyboard. Returning false still hands the touch to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ViewUtil.gone(error_container);
                ViewUtil.visible(progressBar);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in a fixed order: fail, then login, then redirect. Returning false
                // lets the WebView load the URL itself.
                super.shouldOverrideUrlLoading(view, url);
                try {
                    URL target = new URL(url);
                    Map<String, String> data = splitQuery(target);

                    // A fail flag of 1 shows a toast, but navigation still goes ahead.
                    if (isTrue(data.get("fail"))) {
                        Toast.makeText(MailRuOauthActivity.this, getString(R.string.auth_error), Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (isTrue(data.get("login"))) {
                        // A login flag of 1 makes the view load the URL explicitly and reports it
                        // as handled.
                        view.loadUrl(url);
                        return true;
                    } else if (isRedirectUri(target)) {
                        String access_token = data.get("access_token");
                        // A redirect with an empty token is still consumed, so the page stays open
                        // without loading it.
                        if (!TextUtils.isEmpty(access_token)) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("access_token", access_token);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // A malformed URL or a non-numeric flag lands here and falls through to return
                    // false.
                    e.fillInStackTrace();
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ViewUtil.gone(progressBar);
                ViewUtil.visible(error_container);
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewUtil.gone(progressBar);
                ViewUtil.gone(error_container);
            }
        });
        loadPage();
    }

    private boolean isRedirectUri(URL target) throws MalformedURLException {
        URL redirect = new URL(REDIRECT_URI);
        // The host match ignores case and the path must match exactly, so a redirect URL with
        // different host casing or with a fragment still counts.
        return redirect.getHost().equalsIgnoreCase(target.getHost())
                && redirect.getPath().equals(target.getPath());
    }

    public boolean isTrue(String field) {
        // "1" gives true; null, empty or "0" give false; a non-numeric value such as "yes" throws
        // NumberFormatException.
        return (!TextUtils.isEmpty(field) && Integer.parseInt(field) == 1);
    }

    public Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        // Keys and values are URL-decoded as UTF-8, and the map keeps insertion order; a repeated
        // key keeps its last value.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        // the token comes back in the fragment when there is no query string
        if (TextUtils.isEmpty(query))
            query = url.getRef();
        if (!TextUtils.isEmpty(query)) {
            // For "access_token=abc&expires_in=3600" this gives two entries; a pair without "=" is
            // skipped, and "a=" gives key "a" with an empty value.
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx < 0)
                    continue;
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return query_pairs;
    }

    @Override
    public void onClick(View v) {
        // Called from the reload button: it reloads the authorize page, hides the error view and
        // shows progress.
        loadPage();
        ViewUtil.gone(error_container);
        ViewUtil.visible(progressBar);
    }

    public void loadPage() {
        if (webView != null)
            webView.loadUrl(url);
    }

}
