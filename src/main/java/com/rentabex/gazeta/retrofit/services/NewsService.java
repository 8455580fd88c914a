/*
 * Retrofit interface in which each call takes a full request URL through @Url and emits the parsed
 * model as an RxJava Observable. Query parameters such as skip, utm and q are appended to that
 * URL, and Retrofit omits a parameter whose value is null.
 */
package com.rentabex.gazeta.retrofit.services;

import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.retrofit.models.NewsData;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.retrofit.models.NewsListSearch;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewsService {
    @GET Observable<NewsList> app(@Url String url, @Query("skip") String skip);
    @GET Observable<NewsList> app(@Url String url);
    @GET Observable<NewsData> news(@Url String url, @Query("utm") String utm);
    @GET Observable<NewsListSearch> search(@Url String url, @Query("skip") String skip, @Query("q") String query);
    @GET Observable<Init> init(@Url String url);
}
