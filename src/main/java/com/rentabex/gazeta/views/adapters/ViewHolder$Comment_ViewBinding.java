/*
 * Gives a ViewHolder.Comment its name, text and date text views from the row layout, and releases
 * them in unbind, which may run only once per binding.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Comment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind.
   */
  private ViewHolder.Comment target;

  public ViewHolder$Comment_ViewBinding(ViewHolder.Comment target, View view) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(view, R.id.name, "field 'name'", TextView.class);
    target.text = Utils.findOptionalViewAsType(view, R.id.text, "field 'text'", TextView.class);
    target.date = Utils.findOptionalViewAsType(view, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Comment target = this.target;
    // A second call finds target already null and throws, so the field resets below run at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.text = null;
    target.date = null;
  }
}
