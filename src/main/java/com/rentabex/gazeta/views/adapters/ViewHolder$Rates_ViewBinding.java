/*
 * Binds the three rate text views of a ViewHolder.Rates and clears them on unbind.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class ViewHolder$Rates_ViewBinding implements Unbinder {
  private ViewHolder.Rates target;

  public ViewHolder$Rates_ViewBinding(ViewHolder.Rates target, View view) {
    this.target = target;

    // Each view is optional: a layout lacking the id leaves that field null.
    target.usd = Utils.findOptionalViewAsType(view, R.id.usd, "field 'usd'", TextView.class);
    target.eur = Utils.findOptionalViewAsType(view, R.id.eur, "field 'eur'", TextView.class);
    target.rub = Utils.findOptionalViewAsType(view, R.id.rub, "field 'rub'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder.Rates target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first turns any later unbind into an IllegalStateException.
    this.target = null;

    target.usd = null;
    target.eur = null;
    target.rub = null;
  }
}
