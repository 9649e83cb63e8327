/*
 * Flattens an OptionalInformation into rows for a RecyclerView: a header row at position 0, then
 * each section followed by its blocks. getItemViewType reads each row's entry to pick a view type,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills section and block rows.
 * Assigning optionalInformation rebuilds the rows and refreshes the whole list.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import com.mellaza.common.models.optionalinformation.OptionalBlock
import com.mellaza.common.models.optionalinformation.OptionalInformation
import com.mellaza.common.models.optionalinformation.OptionalSection
import com.mellaza.image.matchWidthWrapHeight
import com.mellaza.listeners.OptionalBlockListener
import com.mellaza.views.modes.offer.OptionalItemView
import com.mellaza.views.modes.offer.OptionalSectionView
import com.mellaza.views.modes.offer.OptionalItemViewImpl
import com.mellaza.views.modes.offer.OptionalLayoutImpl
import com.mellaza.views.modes.offer.OptionalSectionViewImpl

class OptionalInformationAdapter(
    optionalInformation: OptionalInformation,
    private val listener: OptionalBlockListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Keys run from 0 with no gaps, so the map size is the row count.
     */
    val itemMap = HashMap<Int, Any>()

    var optionalInformation = optionalInformation
        set(value)
        {
            field = value
            // Rebuild before notifying, so the counts the RecyclerView reads match the new data.
            buildItems()
            notifyDataSetChanged()
        }

    init {
        buildItems()
    }

    private fun buildItems()
    {
        itemMap.clear()

        // Position 0 is reserved for the header row
        var blockCounter = 0
        // Placeholder that only fills position 0; the header is never bound from it.
        itemMap[blockCounter++] = "NULL"

        optionalInformation.sections.forEach {
            // Example: two sections with 2 and 1 blocks give header 0, section 1, blocks 2–3,
            // section 4, block 5, six rows.
            itemMap[blockCounter++] = it
            it.blocks.forEach { block ->
                itemMap[blockCounter++] = block
            }
        }
    }

    override fun getItemCount(): Int {
       return itemMap.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_HEADER
            // Any entry that is neither the header nor a section is treated as a block row.
            itemMap[position] is OptionalSection -> VIEW_SECTION
            else -> VIEW_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (holder.itemViewType == VIEW_HEADER)
        {
            return
        }

        if (holder.itemViewType == VIEW_SECTION)
        {
            val view = holder.itemView as OptionalSectionView
            val section = itemMap[position] as OptionalSection
            view.bindSection(section)
        }

        if (holder.itemViewType == VIEW_ITEM)
        {
            val view = holder.itemView as OptionalItemView
            val block = itemMap[position] as OptionalBlock
            (holder as OptionalBlockViewHolder).setBlock(block)
            // Linear search for the first section holding this block; the result is null if none
            // holds it.
            val section = optionalInformation.sections.find {section -> block in section.blocks }
            view.bindBlock(section, block)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        if (viewType == VIEW_HEADER)
        {
            return BasicViewHolder(OptionalLayoutImpl.create(parent.context).matchWidthWrapHeight())
        }

        if (viewType == VIEW_SECTION)
        {
            return SimpleViewHolder(OptionalSectionViewImpl.create(parent.context).matchWidthWrapHeight())
        }

        // Used for VIEW_ITEM, the remaining type.
        return OptionalBlockViewHolder(listener,OptionalItemViewImpl.create(parent.context).matchWidthWrapHeight(), null)
    }

    companion object
    {
        private const val VIEW_HEADER = 0
        private const val VIEW_SECTION = 1
        private const val VIEW_ITEM = 2
    }
}
