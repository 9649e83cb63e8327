/*
 * Shows contact groups in a RecyclerView and narrows them by a case-insensitive name match.
 * setGroups stores the full array and reapplies the last query. The filter reads and writes
 * adapter state: performFiltering records the query and builds the matching subset of allGroups,
 * and publishResults stores that subset as filteredGroups and refreshes the list. Binding and item
 * count read only filteredGroups.
 */
package com.mellaza.modes.mycap.fragments.groups

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.common.models.user.ContactGroup
import com.mellaza.image.matchWidthWrapHeight
import com.mellaza.listeners.ContactGroupClickListener
import com.mellaza.listeners.ContactGroupListener
import com.mellaza.views.cards.ContactGroupViewInjected

class GroupsAdapter(private val selectGroupCallback: ContactGroupListener,
                    private val groupMenuCallback: ContactGroupClickListener
                    ):RecyclerView.Adapter<ContactGroupViewHolder>(), Filterable {

    /**
     * Full unfiltered list and the source for every filter pass.
     */
    private var allGroups:Array<ContactGroup>? = null
    /**
     * Rows actually shown; while null, the item count is zero.
     */
    private var filteredGroups:Array<ContactGroup>? = null
    /**
     * Last query seen by the filter, so that new data passed to setGroups keeps the current search
     * applied.
     */
    private var filterText:CharSequence? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ContactGroupViewHolder {
        val contactView = ContactGroupViewInjected.create(parent.context)
        contactView.matchWidthWrapHeight()
        return ContactGroupViewHolder(contactView, selectGroupCallback)
    }

    /**
     * Position indexes filteredGroups, so it must stay in step with getItemCount.
     */
    override fun onBindViewHolder(holder: ContactGroupViewHolder, position:Int) {
        filteredGroups?.let { filteredGroups ->
            holder.contactGroupView.bind(filteredGroups[position], groupMenuCallback)
        }
    }

    fun setFilteredGroups(groups:Array<ContactGroup>?) {
        filteredGroups = groups
    }

    /**
     * The new array is shown unfiltered at once; if a query exists, a filter pass later replaces
     * filteredGroups with the matching subset.
     */
    fun setGroups(groups:Array<ContactGroup>) {
        allGroups = groups
        filteredGroups = groups
        if (filterText != null) {
            filter.filter(filterText)
        }
    }

    fun setFilterText(filterText:CharSequence?) {
        this.filterText = filterText
    }

    /**
     * Returns a fresh instance each call, which holds only the adapter reference.
     */
    override fun getFilter():Filter {
        return GroupsFilter(this)
    }

    override fun getItemCount():Int {
        return filteredGroups?.size?:0
    }

    private class GroupsFilter constructor(private val adapter:GroupsAdapter):Filter() {
        /**
         * Both sides are lowercased and trimmed, so " fam " matches "Family"; an empty query
         * matches every group because contains("") is true.
         */
        override fun performFiltering(sequence:CharSequence?):FilterResults {
            adapter.setFilterText(sequence)
            val results = FilterResults()
            results.values = adapter.allGroups?.let { allGroups ->
                allGroups.filter { contactGroup -> contactGroup.name.lowercase().trim().contains(sequence.toString().lowercase().trim()) }
                    .toTypedArray()
            }?:adapter.allGroups
            return results
        }

        override fun publishResults(sequence:CharSequence?, results:FilterResults?) {
            // Falls back to the full list when the results are missing or not an array of groups.
            adapter.setFilteredGroups(results?.values as? Array<ContactGroup>?:adapter.allGroups)
            adapter.notifyDataSetChanged()
        }
    }
}
