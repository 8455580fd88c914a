/*
 * OkHttp interceptor that answers repeated requests from MemoryCache. On a miss it forwards a
 * modified request and stores a copy of the response body. On a hit it builds a response from the
 * stored bytes without touching the network.
 */
package com.rentabex.gazeta.retrofit;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MemoryCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ResponseBody cached = MemoryCache.getInstance().get(request.url().toString());

        if (cached == null) {
            // Only requests that miss the cache get the platform header, the no-cache directive
            // and the replaced User-Agent.
            Request newRequest = request
                       .newBuilder()
                    .addHeader("deviceplatform", "android")
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", "aaaa Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:38.0) Gecko/20100101 Firefox/38.0")
                    .build();
            Response response = chain.proceed(newRequest);
            // peekBody copies the body, so the caller can still consume the original response. Any
            // status code is stored, not only successes.
            MemoryCache.getInstance().add(newRequest.url().toString(), response.peekBody(Long.MAX_VALUE));
            return response;
        }

        // A replayed response is always 200 OK over HTTP/1.1 and carries none of the original
        // headers.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body( ResponseBody.create( cached.contentType(),  cached.source().buffer().clone().readByteArray()))
                .build();
    }
}
