/*
 * Holds one option's row and reports taps on it to an OptionalOptionListener, handing over the
 * option stored at the moment of the tap. The option can be replaced at any time through
 * setOption, which is how the adapter reuses one holder for many rows.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.listeners.OptionalOptionListener;
import com.mellaza.views.modes.offer.OptionalItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionalOptionViewHolder extends RecyclerView.ViewHolder {

  private OptionalOption option;

  public OptionalOptionViewHolder( OptionalOptionListener listener,  OptionalItemView view,  OptionalOption option) {
    super(view);
    this.option = option;
    OptionalOptionViewHolder holder = this;
    this.itemView.setOnClickListener(it -> onItemClicked(listener, holder, it));
  }

  // Default-argument constructor: bit 4 of the mask leaves the option unset.
  public OptionalOptionViewHolder( OptionalOptionListener listener,  OptionalItemView view,  OptionalOption option, int mask,  DefaultConstructorMarker marker) {
    this(listener, view, (mask & 4) != 0 ? null : option);
  }

  /**
   * Sends the holder's current option, which OptionalOptionAdapter sets on each bind; null reaches
   * the listener only before the first bind, and onOptionalOptionChanged ignores it.
   */
  private static final void onItemClicked( OptionalOptionListener listener,  OptionalOptionViewHolder holder,  View it) {
    listener.onOptionalOptionChanged(holder.getOption());
  }

  public final OptionalOption getOption() {
    return this.option;
  }

  public final void setOption( OptionalOption option) {
    this.option = option;
  }

}
