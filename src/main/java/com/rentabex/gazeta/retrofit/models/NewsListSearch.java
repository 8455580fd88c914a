/*
 * Search response whose data key holds a bare array of news items.
 */
package com.rentabex.gazeta.retrofit.models;

import java.io.Serializable;
import java.util.List;

public class NewsListSearch implements Serializable {
    public List<NewsList.News> data;
}
