/*
 * Binds the single title view of a ViewHolder.Title and clears it on unbind.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Title_ViewBinding implements Unbinder {
  private ViewHolder.Title target;

  public ViewHolder$Title_ViewBinding(ViewHolder.Title target, View view) {
    this.target = target;

    target.title = Utils.findOptionalViewAsType(view, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Title target = this.target;
    // Once cleared, target makes further unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
