/*
 * Shows one block of optional information: bindBlock writes the block label into
 * subHeaderTextView, then creates one option view per used option, appends it to content and binds
 * it, handing the rest to OptionalOptionView. The item subclass assigns both fields after
 * inflation, and they must be set before binding.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.common.models.optionalinformation.OptionalOption;

public class OptionalBlockView extends LinearLayout {
    protected TextView subHeaderTextView;
    protected LinearLayout content;


    public OptionalBlockView(Context context) {
        this(context, null, 0);
    }

    public OptionalBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void bindBlock(OptionalBlock block) {
        setSubHeaderTextView(block);

        addOptions(block);
    }

    private void setSubHeaderTextView(OptionalBlock block) {
        getSubHeaderTextView().setText(block.getLabel());
    }


    public void addOptions(OptionalBlock block) {
        // Unused options are skipped without a placeholder, so if none is used the block shows
        // only its label.
        for(OptionalOption option : block.getOptions()) {
            if(option.isUsed()) {
                final OptionalOptionView optionView = OptionalOptionItemView.create(getContext());
                // Each option view is added before it is bound, so rows appear in the block's
                // option order.
                getContent().addView(optionView);

                optionView.bindOption(option);
            }
        }
    }

    protected LinearLayout getContent() {
        return content;
    }

    protected TextView getSubHeaderTextView() {
        return subHeaderTextView;
    }

    protected void setContent(LinearLayout content) {
        this.content = content;
    }

    protected void setSubHeaderTextView(TextView subHeaderTextView) {
        this.subHeaderTextView = subHeaderTextView;
    }
}
