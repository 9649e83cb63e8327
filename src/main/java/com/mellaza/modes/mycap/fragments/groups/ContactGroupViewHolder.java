/*
 * Binds a ContactGroupView card into a RecyclerView row and turns taps on that card into group
 * selections sent to a ContactGroupListener.
 */
package com.mellaza.modes.mycap.fragments.groups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.listeners.ContactGroupListener;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.views.cards.ContactGroupView;

public final class ContactGroupViewHolder
    extends RecyclerView.ViewHolder
{

    private final ContactGroupView contactGroupView;

    private final ContactGroupListener selectCallback;

    public ContactGroupViewHolder(ContactGroupView view, final ContactGroupListener selectGroupCallback) {
        super(view);
        contactGroupView = view;
        selectCallback = selectGroupCallback;
        view.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View it) {
                // The group is read when the tap happens, not captured here, so a reused holder
                // reports whichever group its card was last given; a card with no group ignores
                // the tap.
                ContactGroup currentGroup = getContactGroupView().getCurrentGroup();
                if (currentGroup!= null) {
                    selectCallback.onContactGroupSelected(currentGroup);
                }
            }

        }
        );
    }

    public final ContactGroupView getContactGroupView() {
        return contactGroupView;
    }

}
