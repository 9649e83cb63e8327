/*
 * Shows a list of user profiles in a RecyclerView, with a name filter that can be typed into. The
 * full array is kept separately from the filtered array, which is what gets bound and counted.
 * ProfileFilter uses the standard Android Filter flow: performFiltering saves the query and
 * computes matches, and publishResults stores them and refreshes the list. setProfiles re-runs the
 * last query, so new data stays filtered.
 */
package com.mellaza.modes.mycap.fragments.contacts

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.mellaza.common.models.user.UserProfile
import com.mellaza.image.matchWidthWrapHeight
import com.mellaza.listeners.UserProfileClickListener
import com.mellaza.listeners.UserProfileListener
import com.mellaza.modes.mycap.fragments.selectcontact.UserProfileViewHolder
import com.mellaza.views.cards.UserProfileViewInjected

class ProfileAdapter(
    private val selectUserProfileCallback: UserProfileListener,
    private val profileBinder: UserProfileClickListener?,
    private val secondaryCallback: UserProfileListener?) : RecyclerView.Adapter<UserProfileViewHolder>(), Filterable {

    private var profiles: Array<UserProfile>? = null
    private var filteredProfiles: Array<UserProfile>? = null
    private var filterText: CharSequence? = null

    val allProfiles: Array<UserProfile>?
        get() {
            return profiles
        }

    override fun onBindViewHolder(holder: UserProfileViewHolder, position: Int) {
        // Binds from the filtered array, so positions refer to filtered entries, not the full
        // list.
        filteredProfiles?.let {
            holder.view.bind(it[position], profileBinder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserProfileViewHolder {
        val view = UserProfileViewInjected.create(parent.context)
        view.matchWidthWrapHeight()

        return UserProfileViewHolder(view, selectUserProfileCallback, secondaryCallback)
    }

    /**
     * The filtered array is reset to the full array first, so it is correct right away. A saved
     * query then narrows it again.
     */
    fun setProfiles(profiles: Array<UserProfile>?) {
        this.profiles = profiles
        this.filteredProfiles = profiles

        // Re-apply the last filter to the new data
        filterText?.let {
            filter.filter(it)
        }
    }

    fun setFilteredProfiles(profiles: Array<UserProfile>?) {
        this.filteredProfiles = profiles
    }

    fun setFilterText(text: CharSequence?) {
        filterText = text
    }

    override fun getFilter(): Filter {
        return ProfileFilter(this)
    }

    /**
     * An empty count is reported until profiles are set.
     */
    override fun getItemCount(): Int = if (filteredProfiles == null) 0 else filteredProfiles!!.size

    private class ProfileFilter(private val adapter: ProfileAdapter) : Filter() {

        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            // The query is saved so that setProfiles can re-apply it later.
            adapter.setFilterText(charSequence)

            val results = Filter.FilterResults()
            // Case-insensitive, trimmed substring match on the full name. For example, "ann"
            // matches "Anna Smith", and an empty query matches everyone. If there are no profiles,
            // the result is null.
            results.values = adapter.allProfiles?.toList()?.filter {
                it.getFullNameString().lowercase().trim().contains(
                    charSequence.toString().lowercase().trim()
                )
            }?.toTypedArray() ?: adapter.allProfiles

            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResult: Filter.FilterResults?) {
            // Falls back to the full array when the result is null or is not an array of profiles.
            adapter.setFilteredProfiles(filterResult?.values as? Array<UserProfile> ?: adapter.allProfiles)
            adapter.notifyDataSetChanged()
        }
    }
}
