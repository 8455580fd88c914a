/*
 * Groups the RecyclerView holder types used to show list rows. Each keeps its root view, and each
 * except Footer fills its annotated child-view fields through ButterKnife.bind in its constructor.
 * ViewRender later casts a plain RecyclerView.ViewHolder to one of these types and writes data
 * into the fields, so the cast must match the layout that was inflated. Big and PageItem reuse
 * Item's fields unchanged, and Content also stores the news item it is showing.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.retrofit.models.NewsList;

/**
 * Serves only as an enclosing scope for the nested static holder classes.
 */
public class ViewHolder {
    public static class Item extends RecyclerView.ViewHolder {

        public Item(View itemView) {
            super(itemView);
            view = itemView;
            // bind must follow super() and fills every @BindView field below. The fields are
            // package-private so the binding class in this package can assign them directly.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The same object as itemView. ViewRender attaches the row's click listener to it.
         */
        View view;

        /**
         * Each id must exist in the row layout, or the optional lookup leaves the field null.
         */
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.section)
        TextView section;
        @BindView(R.id.comment_count)
        TextView comment_count;
        @BindView(R.id.comment)
        View comment_container;
        @BindView(R.id.preview)
        ImageView preview;
    }

    public static class Title extends RecyclerView.ViewHolder {

        public Title(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.title)
        TextView title;
    }

    /**
     * Extends Item so that renderBig's cast to Item succeeds and all of Item's fields are bound.
     * It declares no views of its own.
     */
    public static class Big extends Item {

        public Big(View itemView) {
            super(itemView);
        }
    }

    /**
     * Like Big, it is only a distinct type over Item's fields, so the adapter can tell the rows
     * apart while rendering them the same way.
     */
    public static class PageItem extends Item {

        public PageItem(View itemView) {
            super(itemView);
        }
    }

    public static class Rates extends RecyclerView.ViewHolder {

        public Rates(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.usd)
        TextView usd;
        @BindView(R.id.eur)
        TextView eur;
        @BindView(R.id.rub)
        TextView rub;
    }

    public static class Announce extends RecyclerView.ViewHolder {

        public Announce(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.category)
        TextView category;
        @BindView(R.id.date)
        TextView date;
    }

    public static class Content extends RecyclerView.ViewHolder {

        public Content(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.content)
        WebView content;
        @BindView(R.id.card_view)
        CardView card_view;
        @BindView(R.id.progressBar)
        View progressBar;
        @BindView(R.id.news_author_container)
        View news_author_container;
        @BindView(R.id.facebook_button)
        View facebook;
        @BindView(R.id.twitter_button)
        View twitter;
        @BindView(R.id.comment_button)
        View comment;
        /**
         * Not bound by ButterKnife. It is set through setItem on every content render and may be
         * set to null.
         */
        NewsList.News news;

        @BindView(R.id.userpic)
        ImageView userpic;
        @BindView(R.id.news_author)
        TextView news_author;
        @BindView(R.id.news_mediaauthor)
        TextView news_mediaauthor;
        @BindView(R.id.views)
        TextView views;

        /**
         * Overwrites the previous item, so a recycled holder always reflects the last row bound to
         * it.
         */
        public void setItem(NewsList.News item) {
            news = item;
        }
    }

    public static class Comment extends RecyclerView.ViewHolder {

        public Comment(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.date)
        TextView date;
    }

    public static class Adv extends RecyclerView.ViewHolder {

        public Adv(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        View view;

        @BindView(R.id.previous_banner)
        ImageView previous_banner;
        @BindView(R.id.banner)
        ImageView banner;
    }

    public static class Footer extends RecyclerView.ViewHolder {

        /**
         * Takes a FrameLayout directly and does no view binding. baseView just keeps the root
         * typed as FrameLayout.
         */
        public Footer(FrameLayout itemView) {
            super(itemView);
            baseView = itemView;
        }

        FrameLayout baseView;
    }
}
