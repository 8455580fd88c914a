/*
 * Wraps a single news item returned under the JSON key data.
 */
package com.rentabex.gazeta.retrofit.models;

public class NewsData {
    public NewsList.News data;
}
