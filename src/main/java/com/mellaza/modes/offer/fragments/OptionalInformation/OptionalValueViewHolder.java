/*
 * Keeps the OptionalValue currently bound to one row and reports it to the listener when the row
 * is clicked. The click handler reads getValue at click time, so it reports whatever was bound
 * last rather than the value given to the constructor, which the adapter passes as null.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.optionalinformation.OptionalValue;
import com.mellaza.listeners.OptionalValueListener;
import com.mellaza.views.modes.offer.OptionalItemView;

public final class OptionalValueViewHolder extends RecyclerView.ViewHolder  {

    private OptionalValue value;

    public final OptionalValue getValue() {
        return value;
    }

    public final void setValue(OptionalValue value) {
        this.value = value;
    }

    public OptionalValueViewHolder(OptionalValueListener listener, OptionalItemView view,
                            OptionalValue value) {
        super(view);
        this.value = value;
        itemView.setOnClickListener(v -> {
            // If clicked before any bind this passes null; the fragment's handler ignores null.
            listener.onOptionalValueChanged(this.getValue());
        });
    }

}
