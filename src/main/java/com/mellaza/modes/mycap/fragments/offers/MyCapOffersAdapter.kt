package com.mellaza.modes.mycap.fragments.offers

import android.view.ViewGroup
import c.h.a.c_2
import c.h.a.f.a_2
import com.mellaza.ClickApplication
import com.mellaza.listeners.OfferDeleteListener
import com.mellaza.listeners.OfferUpdateListener
import com.mellaza.helpers.util.matchWidthWrapHeight
import com.mellaza.views.cards.ExpandableHeaderLayout
import com.mellaza.views.cards.ExpandableHeaderView
import com.mellaza.views.cards.OfferItemLayout
import com.mellaza.views.cards.OfferItemView
import com.mellaza.views.cards.OfferView
import com.mellaza.views.cards.OfferViewInjected

class MyCapOffersAdapter(
    private val app: ClickApplication,
    private var capGroups: List<OfferGroup>,
    private val listener: OfferDeleteListener,
    private val longPressListener: OfferUpdateListener
) : c_2<OfferGroupViewHolder, a_2>(capGroups) {
    companion object {
        const val ENABLE_EDIT_VIEW_TYPE = 3
        const val ENABLE_DELETE_VIEW_TYPE = 4
    }

    override fun I(holder: OfferGroupViewHolder?, flatPosition: Int, group: c.h.a.e.a_2<*>?) {
        val expandView = holder?.itemView as ExpandableHeaderLayout
        expandView.bind(
            group?.c(),
            G(group)
        )
    }

    override fun H(holder: a_2?, flatPosition: Int, group: c.h.a.e.a_2<*>?, childIndex: Int) {
        val offer = (group as OfferGroup).b()[childIndex]
        when (holder?.itemViewType) {
            ENABLE_EDIT_VIEW_TYPE -> {
                val offerView = holder.itemView as OfferView
                (holder as OfferLongPressViewHolder).setOffer(offer)
                offerView.bind(offer = offer, isBestDeal = false)
            }
            ENABLE_DELETE_VIEW_TYPE -> {
                val offerView = holder.itemView as OfferItemLayout
                (holder as OfferClickViewHolder).setOffer(offer)
                offerView.bind(offer = offer, isBestDeal = false)
            }
        }
    }

    override fun K(parent: ViewGroup?, viewType: Int): OfferGroupViewHolder {
        val view: ExpandableHeaderLayout =
            ExpandableHeaderView.create(parent?.context).matchWidthWrapHeight()

        return OfferGroupViewHolder(view)
    }

    override fun J(parent: ViewGroup?, viewType: Int): a_2 {
        val holder: a_2 = when (viewType) {
            ENABLE_EDIT_VIEW_TYPE -> {
                OfferLongPressViewHolder(
                    listener = listener,
                    longPressListener = longPressListener,
                    view = OfferViewInjected.create(parent?.context).matchWidthWrapHeight()
                )
            }
            ENABLE_DELETE_VIEW_TYPE -> {
                OfferClickViewHolder(
                    listener = listener,
                    view = OfferItemView.create(parent?.context).matchWidthWrapHeight()
                )
            }
            else -> {
                throw IllegalArgumentException("viewType not valid")
            }
        }

        return holder
    }

    override fun M(position: Int, group: c.h.a.e.a_2<*>?, childIndex: Int): Int {
        val offer = (group as OfferGroup).b()[childIndex]
        val isOwnCap: Boolean = app.isOwnOffer(offer)

        return if (isOwnCap) {
            ENABLE_EDIT_VIEW_TYPE
        } else {
            ENABLE_DELETE_VIEW_TYPE
        }
    }

    override fun O(viewType: Int): Boolean {
        return viewType == ENABLE_EDIT_VIEW_TYPE || viewType == ENABLE_DELETE_VIEW_TYPE
    }

    fun getCapGroups(): List<OfferGroup> {
        return capGroups
    }
}
