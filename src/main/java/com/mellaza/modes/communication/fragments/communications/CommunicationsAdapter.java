/*
 * Shows an array of communications in a RecyclerView and narrows it to one tab's share by the
 * signed-in user's id. It keeps two arrays: the full one, from the constructor or
 * setCommunications, and a filtered one that getItemCount, onBindViewHolder and getCommunications
 * read. Both start as the same array, and applyFilter rebuilds only the filtered one. The requests
 * flag is fixed at construction and chooses both which side of the filter is kept and which view
 * and holder type every row gets.
 */
package com.mellaza.modes.communication.fragments.communications;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.CommunicationActionListener;
import com.mellaza.views.modes.communications.BaseCommunicationView;
import com.mellaza.views.modes.communications.CommunicationCardView;
import com.mellaza.views.modes.communications.CommunicationItemView;
import com.mellaza.views.modes.communications.CommunicationView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The communications of one tab: the requests (about offers of others; rows with the offer's
 * route) or the communications about the user's own offers (cards with the partner).
 */
public final class CommunicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final boolean requests;
    private final CommunicationActionListener listener;
    /**
     * The source for applyFilter, so filtering again with another id starts from the full list and
     * not from an earlier result.
     */
    private Communication[] allCommunications;
    private Communication[] communications;

    public CommunicationsAdapter(Communication[] communications, boolean requests, CommunicationActionListener listener) {
        Intrinsics.checkNotNullParameter(communications, "communications");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.allCommunications = communications;
        this.communications = communications;
        this.requests = requests;
        this.listener = listener;
    }

    public Communication[] getCommunications() {
        return communications;
    }

    /**
     * Replaces both arrays, which drops any earlier filter until applyFilter runs again.
     */
    public void setCommunications(Communication[] communications) {
        Intrinsics.checkNotNullParameter(communications, "communications");
        this.allCommunications = communications;
        this.communications = communications;
    }

    /**
     * Keeps the communications about offers of others (requests) or about the user's own offers.
     */
    public void applyFilter(String userId) {
        List<Communication> filtered = new ArrayList<>();
        for (Communication communication : allCommunications) {
            OfferDetails details = communication.getOfferDetails();
            // An offer counts as the user's own only when the details and userId both exist and
            // userId equals the profile id as text. For example, userId "42" matches profile id
            // 42.
            boolean ownOffer = details != null && userId != null
                    && userId.equals(String.valueOf(details.getUserProfile().getId()));
            // A requests adapter keeps entries that are not the user's own, including those with
            // no details or no user id; the other adapter keeps only the user's own.
            if (ownOffer != requests) {
                filtered.add(communication);
            }
        }
        communications = filtered.toArray(new Communication[0]);
    }

    @Override
    public int getItemCount() {
        return communications.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row of one adapter gets the same type, chosen by requests, so viewType is not
        // consulted.
        if (requests) {
            BaseCommunicationView view = FrameLayoutKt.matchWidthWrapHeight(CommunicationView.create(parent.getContext()));
            return new CommunicationCardViewHolder(listener, view, null);
        }
        CommunicationItemView view = FrameLayoutKt.matchWidthWrapHeight(CommunicationCardView.create(parent.getContext()));
        return new CommunicationViewHolder(listener, view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Communication communication = communications[position];
        // The holder's class shows which branch of onCreateViewHolder made it. The holder keeps
        // the communication, and the view is then filled from it.
        if (holder instanceof CommunicationCardViewHolder) {
            ((CommunicationCardViewHolder) holder).setCommunication(communication);
            ((BaseCommunicationView) holder.itemView).bind(communication);
        } else {
            ((CommunicationViewHolder) holder).setCommunication(communication);
            ((CommunicationItemView) holder.itemView).bind(communication);
        }
    }
}
