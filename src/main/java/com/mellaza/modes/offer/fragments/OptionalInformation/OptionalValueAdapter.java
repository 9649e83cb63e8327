/*
 * Shows a list of OptionalValue objects in a RecyclerView, one OptionalItemView row per value, and
 * forwards row clicks to the given listener. setOptionalValues keeps the list reference it is
 * given and redraws every row. Each bind also stores the value in its view holder, so a click
 * reports the value currently shown in that row.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.optionalinformation.OptionalValue;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.OptionalValueListener;
import com.mellaza.views.modes.offer.OptionalItemView;
import com.mellaza.views.modes.offer.OptionalItemViewImpl;

import java.util.List;

public final class OptionalValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<OptionalValue> optionalValues;
    private final OptionalValueListener listener;

    public OptionalValueAdapter(List<OptionalValue> optionalValues, OptionalValueListener listener) {
        super();
        this.optionalValues = optionalValues;
        this.listener = listener;
    }

    public final void setOptionalValues(List<OptionalValue> optionalValues) {
        this.optionalValues = optionalValues;
        // A full redraw is used, so row animations and per-item change tracking are not available.
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return optionalValues.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionalItemView itemView = (OptionalItemView) holder.itemView;
        OptionalValue value = optionalValues.get(position);
        ((OptionalValueViewHolder) holder).setValue(value);
        itemView.bindValue(value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OptionalItemView view = FrameLayoutKt.matchWidthWrapHeight(OptionalItemViewImpl.create(parent.getContext()));
        // The holder starts without a value and receives one on its first bind.
        return new OptionalValueViewHolder(listener, view, null);

    }
}
