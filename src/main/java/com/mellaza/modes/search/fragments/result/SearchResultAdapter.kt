/*
 * Feeds a RecyclerView with expandable sections of offers, where each OfferSection becomes a
 * header row and each of its items becomes an offer row. Headers are drawn with their title, their
 * current expansion state and the service type given at construction. Offer rows get the shared
 * delete listener and are bound to their offer.
 */
package com.mellaza.modes.search.fragments.result

import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.matchWidthWrapHeight
import com.mellaza.listeners.OfferDeleteListener
import com.mellaza.common.models.offer.Offer
import com.mellaza.views.cards.ExpandableHeaderLayout
import com.mellaza.views.cards.ExpandableHeaderView
import com.mellaza.views.cards.OfferItemLayout
import com.mellaza.views.cards.OfferItemView

class SearchResultAdapter(offerGroups: MutableList<OfferSection>, private val listener: OfferDeleteListener, private val headerState: ServiceType?) : ExpandableRecyclerViewAdapter<OfferViewPresenter, OfferViewHolder>(offerGroups) {

    /**
     * Holds the same list instance handed to the base adapter, so callers refill it in place and
     * then notify, rather than replacing it.
     */
    var groups: MutableList<OfferSection>
        private set

    init {
        groups = offerGroups
    }

    override fun onBindChildViewHolder(holder: OfferViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        // Both casts throw if the group is not an OfferSection or the item is not an Offer.
        val offer = (group as OfferSection).items[childIndex] as Offer
        val itemView = holder?.itemView as OfferItemLayout
        holder?.setOffer(offer)
        itemView.bind(offer, true)

    }

    override fun onBindGroupViewHolder(holder: OfferViewPresenter?, flatPosition: Int, group: ExpandableGroup<*>?) {
        val  itemView = holder?.itemView as ExpandableHeaderLayout
        val isExpanded = isGroupExpanded(group)
        itemView.bind(group?.title, isExpanded, headerState)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): OfferViewHolder {
        val view = OfferItemView.create(parent!!.context).matchWidthWrapHeight()
        return OfferViewHolder(listener, view, null)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): OfferViewPresenter {
        val view = ExpandableHeaderView.create(parent!!.context).matchWidthWrapHeight()
        return OfferViewPresenter(view)
    }
}
