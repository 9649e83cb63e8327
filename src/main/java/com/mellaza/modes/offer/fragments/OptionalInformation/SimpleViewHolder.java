/*
 * Wraps an OptionalSectionView as a RecyclerView row holder that adds no fields or behaviour.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.views.modes.offer.OptionalSectionView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
  public  SimpleViewHolder(OptionalSectionView view) {
    super(view);
  }
}
