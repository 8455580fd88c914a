/*
 * Downloads the site's app.css stylesheet from the configured domain in a background IntentService
 * and stores it through ApiPreferences. The response body is read into mResult and the status into
 * mResponseCode. The stylesheet is saved only for an HTTP 200 with a non-empty body, so a failed
 * download never reaches saveMaterialCss.
 */
package com.rentabex.gazeta.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.commons.ApiPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MaterialService extends IntentService {
    HttpURLConnection urlConnection = null;
    int mResponseCode = 0;
    String mResult = null;

    public MaterialService() {
        super(MaterialService.class.getName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            //окрываем соединение
            URL url = new URL(GazetaApp.config.domain + "css/app.css");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("User-Agent", GazetaApp.config.userAgent);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);

            // getResponseCode sends the request. A non-2xx status makes getInputStream below
            // throw: a 404, for example, jumps to the catch before mResult is assigned in this
            // pass.
            mResponseCode = urlConnection.getResponseCode();

                //читаем данные
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                // readLine strips line terminators, so the lines are joined with no separator
                // between them.
                StringBuffer buffer = new StringBuffer();
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }

                bufferedReader.close();
                mResult = buffer.toString();

        } catch (IOException e) {
        } finally {
            if (urlConnection != null) {
                try {
                    // The status is read again here so that mResponseCode holds it even when an
                    // exception cut the try block short.
                    mResponseCode = urlConnection.getResponseCode();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                urlConnection.disconnect();
            }
        }

        if(mResponseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(mResult))
            new ApiPreferences(this).saveMaterialCss(mResult);
    }
}
