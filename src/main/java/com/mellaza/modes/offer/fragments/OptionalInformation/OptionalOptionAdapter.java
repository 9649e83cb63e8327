/*
 * Binds a list of OptionalOption objects to rows of OptionalItemView and forwards each row's taps
 * to one OptionalOptionListener. setOptions swaps in a new list and redraws every row.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.listeners.OptionalOptionListener;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.views.modes.offer.OptionalItemView;
import com.mellaza.views.modes.offer.OptionalItemViewImpl;

import java.util.List;

public final class OptionalOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<OptionalOption> options;
  private final OptionalOptionListener listener;

  public final void setOptions( List<OptionalOption> options) {
    this.options = options;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // The list must not be null; the fragment starts it as an empty list.
    return this.options.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
    OptionalItemView itemView = FrameLayoutKt.matchWidthWrapHeight(OptionalItemViewImpl.create(parent.getContext()));
    // The holder is built through the default-argument constructor, so it has no option until bind
    // time.
    return new OptionalOptionViewHolder(this.listener, itemView, null, 4, null);
  }

  @Override
  public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
    OptionalItemView view = (OptionalItemView)holder.itemView;
    OptionalOption opt = this.options.get(position);
    ((OptionalOptionViewHolder)holder).setOption(opt);
    view.bindOption(opt);
  }



  public OptionalOptionAdapter( List<OptionalOption> optionalOptions,  OptionalOptionListener listener) {
    super();
    this.options = optionalOptions;
    this.listener = listener;
  }
}
