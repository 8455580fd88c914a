/*
 * Gson models for news feeds, single articles and their comments, categories and related items.
 * NewsList wraps a data object holding the hot_news and news arrays of News. News in turn nests
 * lists of further News, Comments and Categories plus Init.Rates, so one response can carry a
 * whole article page. The Serializable classes can be written with Java serialization.
 */
package com.rentabex.gazeta.retrofit.models;

import com.rentabex.gazeta.views.adapters.ListItemAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public class NewsList implements Serializable {
    public NewsListData data;

    public static class NewsListData implements Serializable {
        @SerializedName("hot_news") public List<News> hotNews;
        public List<News> news;
    }

    public static class Comments extends ListItemAdapter implements Serializable {
        public String email;
        public String name;
        public String id;
        public String dt;
        public String txt;
    }

    public static class News extends ListItemAdapter implements Serializable {
        public int id;
        public String author;
        public String title;
        public String anounce;

        @SerializedName("media_path") public String mediaPath;
        @SerializedName("media_author") public String mediaAuthor;

        @SerializedName("comments_cnt") public String commentsCnt;
        @SerializedName("publish_date") public String publishDate;
        @SerializedName("formatted_date") public String formattedDate;
        public String permalink;
        public String html;
        public String view_mode;

        public String urlId;

        @SerializedName("big_media_path") public String bigMediaPath;
        @SerializedName("thumb_path") public String thumbPath;

        public String sound;
        public String publishDateFormatted;
        public String txt;
        public String priority;

        public List<Categories> categories;
        public List<Comments> comments;
        public Init.Rates rates;
        public List<News> recent_news;
        public List<News> similar_news;

        /**
         * Defaults to false, and Gson overwrites it only when the JSON carries a fromURL key.
         */
        public boolean fromURL = false;
        @Expose(serialize = false, deserialize = false) public int notificationType;
        public String utm;
        public String views;


        // copies every public field, including inherited ones, from the given news item
        public void copyFrom(News news) {
            // Starts from the runtime class of the argument and climbs through getSuperclass until
            // it reaches null, so public fields declared in ListItemAdapter are copied too;
            // non-public fields are skipped.
            Class clazz = news.getClass();
            while (clazz != null) {
                for (Field field : clazz.getDeclaredFields())
                    if (Modifier.isPublic(field.getModifiers()))
                        try {
                            // Assigns the reference itself, so lists and nested objects end up
                            // shared between both items rather than duplicated.
                            field.set(this, field.get(news));
                        } catch (IllegalAccessException e) {
                            // A failed field is only logged, and the loop moves on to the
                            // remaining fields.
                            e.printStackTrace();
                        }
                clazz = clazz.getSuperclass();
            }
        }
    }

    public static class Categories implements Serializable {
        public String name;
        public String code;
    }
}
