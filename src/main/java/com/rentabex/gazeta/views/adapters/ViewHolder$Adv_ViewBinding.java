/*
 * Connects a ViewHolder.Adv to its two banner image views. ButterKnife.bind finds this class by
 * the holder's binary name plus _ViewBinding and calls the constructor, and unbind detaches the
 * views again.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Adv_ViewBinding implements Unbinder {
  private ViewHolder.Adv target;

  public ViewHolder$Adv_ViewBinding(ViewHolder.Adv target, View view) {
    this.target = target;

    // The lookup is optional, so a layout without this id leaves the field null rather than
    // failing.
    target.previous_banner = Utils.findOptionalViewAsType(view, R.id.previous_banner, "field 'previous_banner'", ImageView.class);
    target.banner = Utils.findOptionalViewAsType(view, R.id.banner, "field 'banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Adv target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    target.previous_banner = null;
    target.banner = null;
  }
}
