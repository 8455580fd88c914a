/*
 * Populates the headline-row fields of a ViewHolder.Item: title, date, section, the comment
 * counter with its container, and the preview image. It clears them on unbind.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Item_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ViewHolder.Item target;

  public ViewHolder$Item_ViewBinding(ViewHolder.Item target, View view) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(view, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findOptionalViewAsType(view, R.id.date, "field 'date'", TextView.class);
    target.section = Utils.findOptionalViewAsType(view, R.id.section, "field 'section'", TextView.class);
    target.comment_count = Utils.findOptionalViewAsType(view, R.id.comment_count, "field 'comment_count'", TextView.class);
    // comment_container is the whole R.id.comment view, which ViewRender shows or hides as one
    // unit. The number itself goes into comment_count.
    target.comment_container = view.findViewById(R.id.comment);
    target.preview = Utils.findOptionalViewAsType(view, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Item target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.section = null;
    target.comment_count = null;
    target.comment_container = null;
    target.preview = null;
  }
}
