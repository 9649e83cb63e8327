/*
 * Shows offers in expandable groups: each group is drawn as an ExpandableHeaderLayout header, and
 * each offer inside it becomes one of two child row types. getChildViewType picks the type by
 * asking the application whether the offer is the user's own. onCreateChildViewHolder then builds
 * the matching holder, and onBindChildViewHolder hands the offer to that holder and its view. Own
 * offers get a holder wired to both the delete and update listeners. Other offers get a holder
 * wired only to the delete listener.
 */
package com.mellaza.modes.mycap.fragments.offers

import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.mellaza.ClickApplication
import com.mellaza.listeners.OfferDeleteListener
import com.mellaza.listeners.OfferUpdateListener
import com.mellaza.image.matchWidthWrapHeight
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
) : MultiTypeExpandableRecyclerViewAdapter<OfferGroupViewHolder, ChildViewHolder>(capGroups) {
    /**
     * The two child view types. isChild treats exactly these two values as children, so any other
     * type goes down the group path.
     */
    companion object {
        const val ENABLE_EDIT_VIEW_TYPE = 3
        const val ENABLE_DELETE_VIEW_TYPE = 4
    }

    override fun onBindGroupViewHolder(holder: OfferGroupViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {
        // The cast assumes the holder was built by onCreateGroupViewHolder; a null holder fails
        // the cast and throws.
        val expandView = holder?.itemView as ExpandableHeaderLayout
        expandView.bind(
            group?.title,
            isGroupExpanded(group),
            null
        )
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        // The group must be an OfferGroup, and childIndex is an index into its items.
        val offer = (group as OfferGroup).items[childIndex]
        // The when has no else branch, so a child holder of any other type is left unbound.
        when (holder?.itemViewType) {
            ENABLE_EDIT_VIEW_TYPE -> {
                val offerView = holder.itemView as OfferView
                (holder as OfferLongPressViewHolder).setOffer(offer)
                offerView.bind(offer, false)
            }
            ENABLE_DELETE_VIEW_TYPE -> {
                val offerView = holder.itemView as OfferItemLayout
                (holder as OfferClickViewHolder).setOffer(offer)
                offerView.bind(offer, false)
            }
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): OfferGroupViewHolder {
        val view: ExpandableHeaderLayout =
            ExpandableHeaderView.create(parent!!.context).matchWidthWrapHeight()

        return OfferGroupViewHolder(view)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ChildViewHolder {
        val holder: ChildViewHolder = when (viewType) {
            ENABLE_EDIT_VIEW_TYPE -> {
                // Own offers get the long-press holder, which receives both listeners.
                OfferLongPressViewHolder(
                    listener,
                    longPressListener,
                    OfferViewInjected.create(parent?.context).matchWidthWrapHeight(),
                    null
                )
            }
            ENABLE_DELETE_VIEW_TYPE -> {
                OfferClickViewHolder(
                    listener,
                    OfferItemView.create(parent!!.context).matchWidthWrapHeight(),
                    null
                )
            }
            else -> {
                // Only types produced by getChildViewType reach this method, so anything else is
                // rejected.
                throw IllegalArgumentException("viewType not valid")
            }
        }

        return holder
    }

    /**
     * Example: if app.isOwnOffer returns true for an offer, this gives 3, and the row becomes an
     * OfferLongPressViewHolder around an OfferViewInjected view.
     */
    override fun getChildViewType(position: Int, group: ExpandableGroup<*>?, childIndex: Int): Int {
        val offer = (group as OfferGroup).items[childIndex]
        val isOwnCap: Boolean = app.isOwnOffer(offer)

        return if (isOwnCap) {
            ENABLE_EDIT_VIEW_TYPE
        } else {
            ENABLE_DELETE_VIEW_TYPE
        }
    }

    override fun isChild(viewType: Int): Boolean {
        return viewType == ENABLE_EDIT_VIEW_TYPE || viewType == ENABLE_DELETE_VIEW_TYPE
    }

    /**
     * Returns the group list the adapter was constructed with.
     */
    fun getCapGroups(): List<OfferGroup> {
        return capGroups
    }
}
