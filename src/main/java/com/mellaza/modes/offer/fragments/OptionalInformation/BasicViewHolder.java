/*
 * Wraps a BaseOptionalLayout as a RecyclerView row holder that has no state or behaviour of its
 * own.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.views.modes.offer.BaseOptionalLayout;

public final class BasicViewHolder extends RecyclerView.ViewHolder {

  public BasicViewHolder(BaseOptionalLayout view) {
    super(view);
  }
}
