/*
 * Shows one section: bindSection writes the section label into headerTextView, then for each block
 * marked used creates a block view, adds it to content and binds it. The item subclass sets
 * headerTextView and content once its layout is inflated.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.common.models.optionalinformation.OptionalSection;

public class OptionalSectionView extends LinearLayout {
    protected TextView headerTextView;
    protected LinearLayout content;


    public OptionalSectionView(Context context) {
        this(context, null, 0);
    }

    public OptionalSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void bindSection(OptionalSection section) {
        setHeaderTextView(section);

        addBlocks(section);
    }

    private void setHeaderTextView(OptionalSection section) {
        getHeaderTextView().setText(section.getLabel());
    }


    private void addBlocks(OptionalSection section) {
        for (OptionalBlock block : section.getBlocks()) {
            // Blocks not in use get no view at all, so a section with none shows just its header.
            if(block.isUsed()) {
                final OptionalBlockView blockView = OptionalBlockItemView.create(getContext());
                // Adding each view before binding it keeps rows in the section's block order.
                getContent().addView(blockView);

                blockView.bindBlock(block);
            }
        }
    }

    protected LinearLayout getContent() {
        return content;
    }

    protected TextView getHeaderTextView() {
        return headerTextView;
    }

    protected void setContent(LinearLayout content) {
        this.content = content;
    }

    protected void setHeaderTextView(TextView headerTextView) {
        this.headerTextView = headerTextView;
    }
}
