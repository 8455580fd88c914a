/*
 * Fills the title, text, cover, category and date fields of a ViewHolder.Announce from the
 * inflated row when ButterKnife.bind runs, and nulls them in unbind so the holder stops referring
 * to that layout.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Announce_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Clearing it in unbind is how a repeated unbind is detected.
   */
  private ViewHolder.Announce target;

  public ViewHolder$Announce_ViewBinding(ViewHolder.Announce target, View view) {
    this.target = target;

    // A missing id yields null for that field, while a view of the wrong class throws. The quoted
    // string names the field in that error.
    target.title = Utils.findOptionalViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findOptionalViewAsType(view, R.id.text, "field 'text'", TextView.class);
    target.cover = Utils.findOptionalViewAsType(view, R.id.cover, "field 'cover'", ImageView.class);
    target.category = Utils.findOptionalViewAsType(view, R.id.category, "field 'category'", TextView.class);
    target.date = Utils.findOptionalViewAsType(view, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Announce target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.cover = null;
    target.category = null;
    target.date = null;
  }
}
