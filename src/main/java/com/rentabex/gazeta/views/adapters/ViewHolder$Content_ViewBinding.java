/*
 * Supplies a ViewHolder.Content with the views used to show one article body: the WebView, a card,
 * a progress view, the author block, counters and three action buttons. unbind clears them again.
 * The holder's news field is not a bound view, so neither method touches it.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Content_ViewBinding implements Unbinder {
  /**
   * The holder receiving the views. It is null after unbind, and that null is what makes a
   * repeated unbind throw.
   */
  private ViewHolder.Content target;

  public ViewHolder$Content_ViewBinding(ViewHolder.Content target, View view) {
    this.target = target;

    target.content = Utils.findOptionalViewAsType(view, R.id.content, "field 'content'", WebView.class);
    target.card_view = Utils.findOptionalViewAsType(view, R.id.card_view, "field 'card_view'", CardView.class);
    // Fields declared as plain View are fetched with findViewById, which needs no cast. As with
    // the optional lookups, a missing id leaves null.
    target.progressBar = view.findViewById(R.id.progressBar);
    target.news_author_container = view.findViewById(R.id.news_author_container);
    target.facebook = view.findViewById(R.id.facebook_button);
    target.twitter = view.findViewById(R.id.twitter_button);
    target.comment = view.findViewById(R.id.comment_button);
    target.userpic = Utils.findOptionalViewAsType(view, R.id.userpic, "field 'userpic'", ImageView.class);
    target.news_author = Utils.findOptionalViewAsType(view, R.id.news_author, "field 'news_author'", TextView.class);
    target.news_mediaauthor = Utils.findOptionalViewAsType(view, R.id.news_mediaauthor, "field 'news_mediaauthor'", TextView.class);
    target.views = Utils.findOptionalViewAsType(view, R.id.views, "field 'views'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Content target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared, and the holder's view and news fields keep their values.
    target.content = null;
    target.card_view = null;
    target.progressBar = null;
    target.news_author_container = null;
    target.facebook = null;
    target.twitter = null;
    target.comment = null;
    target.userpic = null;
    target.news_author = null;
    target.news_mediaauthor = null;
    target.views = null;
  }
}
