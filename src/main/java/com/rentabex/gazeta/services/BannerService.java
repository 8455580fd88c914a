/*
 * Downloads an XML banner description in a background IntentService, extracts the click, log and
 * creative URLs, preloads the creative image and announces the result through a local broadcast.
 * onHandleIntent copies the request from the intent into fields, fetches the XML and lets parseXML
 * fill the URL fields. When both a click URL and a creative URL were found, it caches the bitmap
 * in BannerCache and broadcasts the extras that BannerBroadcast reads back. The fields are
 * per-request state shared by onHandleIntent and parseXML. IntentService handles intents one at a
 * time on a single worker thread, so requests never overlap.
 */
package com.rentabex.gazeta.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.components.adv.BannerCache;
import com.rentabex.gazeta.utils.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BannerService extends IntentService {
    private String mBroadcastAction;
    private String mClickUrl;
    private String mLogUrl;
    private String mCreativeUrl;
    private int mHeight;
    private int mWidth;
    private int mType;

    public BannerService() {
        super(BannerService.class.getName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void parseXML(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            String text = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals("clickUrl"))
                            mClickUrl = text;
                        else if (name.equals("logUrl"))
                            mLogUrl = text;
                        else if (name.equals("creativeUrl"))
                            mCreativeUrl = text;
                        else if (name.equals("name")) {
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url  = intent.getStringExtra(BannerBroadcast.URL);
        mWidth = intent.getIntExtra(BannerBroadcast.WIDTH, 0);
        mHeight = intent.getIntExtra(BannerBroadcast.HEIGHT, 0);
        mType = intent.getIntExtra(BannerBroadcast.TYPE, 0);
        mBroadcastAction = intent.getStringExtra(BannerBroadcast.BROADCAST_ACTION);
        // Cleared so that URLs from a previous request cannot carry into this one if the fetch or
        // parse fails.
        mClickUrl = mLogUrl = mCreativeUrl = null;

        try {
            CookieManager cookieManager = new CookieManager();
            URLConnection connection = (new URL(url)).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestProperty("User-Agent", GazetaApp.config.userAgent);
            // Stored cookies are restored and attached before connect, and the response cookies
            // are captured and saved right after it, so cookies carry over between banner
            // requests.
            cookieManager.restore();
            cookieManager.setCookies(connection);
            connection.connect();
            cookieManager.storeCookies(connection);
            cookieManager.save();

            InputStream inputStream = connection.getInputStream();
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parseXML(parser);

            inputStream.close();
        } catch (Exception exception) {
            // Failures here are swallowed; the broadcast below depends only on which URL fields
            // got set.
            exception.fillInStackTrace();
        }

        if(mClickUrl != null && mCreativeUrl != null) {
            try {
                // Picasso's get() loads the bitmap synchronously, which works here because
                // onHandleIntent runs off the main thread. The bitmap is cached before the
                // broadcast so the receiver finds it under mCreativeUrl.
                Bitmap bitmap = GazetaApp.picasso.load(mCreativeUrl).get();
                BannerCache.getInstance().imageCache.put(mCreativeUrl, bitmap);

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                Intent intentBroadcast = new Intent(mBroadcastAction);
                intentBroadcast.putExtra(BannerBroadcast.CLICK_URL, mClickUrl);
                intentBroadcast.putExtra(BannerBroadcast.LOG_URL, mLogUrl);
                intentBroadcast.putExtra(BannerBroadcast.CREATIVE_URL, mCreativeUrl);
                intentBroadcast.putExtra(BannerBroadcast.WIDTH, mWidth);
                intentBroadcast.putExtra(BannerBroadcast.HEIGHT, mHeight);
                intentBroadcast.putExtra(BannerBroadcast.TYPE, mType);
                localBroadcastManager.sendBroadcast(intentBroadcast);
            } catch (IOException e) {
            }
        }

    }
}
