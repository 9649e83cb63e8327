package com.mellaza.modes.search.fragments.result

import android.view.ViewGroup
import c.h.a.b_2
import c.h.a.e.a_2
import com.mellaza.appcontext.ServiceType
import com.mellaza.appcontext.image.matchWidthWrapHeight
import com.mellaza.listeners.OfferDeleteListener
import com.mellaza.common.models.offer.Offer
import com.mellaza.views.cards.ExpandableHeaderLayout
import com.mellaza.views.cards.ExpandableHeaderView
import com.mellaza.views.cards.OfferItemLayout
import com.mellaza.views.cards.OfferItemView

class SearchResultAdapter(offerGroups: MutableList<OfferSection>, private val listener: OfferDeleteListener, private val headerState: ServiceType?) : b_2<OfferViewPresenter, OfferViewHolder>(offerGroups) {

    var groups: MutableList<OfferSection>
        private set

    init {
        groups = offerGroups
    }

    override fun H(holder: OfferViewHolder?, flatPosition: Int, group: a_2<*>?, childIndex: Int) {
        val offer = (group as OfferSection).b()[childIndex] as Offer
        val itemView = holder?.itemView as OfferItemLayout
        holder?.setOffer(offer)
        itemView.bind(offer, true)

    }

    override fun I(holder: OfferViewPresenter?, flatPosition: Int, group: a_2<*>?) {
        val  itemView = holder?.itemView as ExpandableHeaderLayout
        val isExpanded = G(group)
        itemView.bind(group?.c(), isExpanded, headerState)
    }

    override fun J(parent: ViewGroup?, viewType: Int): OfferViewHolder {
        val view = OfferItemView.create(parent?.context).matchWidthWrapHeight()
        return OfferViewHolder(listener, view)
    }

    override fun K(parent: ViewGroup?, viewType: Int): OfferViewPresenter {
        val view = ExpandableHeaderView.create(parent?.context).matchWidthWrapHeight()
        return OfferViewPresenter(view)
    }
}
