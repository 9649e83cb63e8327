/*
 * Sits at the top of the optional-information tree: bindInformation shows the no-info container
 * when there is nothing to show. Otherwise it hides the container and adds one section view per
 * section to content, and each section binds its own blocks, options and values. The three view
 * fields are null until a subclass assigns them after inflation, so binding must follow that.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalInformation;
import com.mellaza.common.models.optionalinformation.OptionalSection;

public class OptionalInformationView extends LinearLayout {
    protected LinearLayout content;
    protected LinearLayout noInfoContainer;
    protected TextView noInfoTextView;

    public OptionalInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionalInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void bindInformation(OptionalInformation optionalInformation) {
        // Null and empty are treated alike: the no-info container becomes visible and no sections
        // are added.
        if(optionalInformation == null || optionalInformation.isEmpty()) {
            getNoInfoContainer().setVisibility(VISIBLE);
            return;
        } else {
            // Hiding it explicitly matters for a view that is bound again after showing the empty
            // state.
            getNoInfoContainer().setVisibility(GONE);
        }

        addSections(optionalInformation);
    }


    private void addSections(OptionalInformation optionalInformation) {
        // Sections are not filtered by any used flag, unlike the blocks, options and values
        // further down.
        for (OptionalSection section : optionalInformation.getSections()) {
            final OptionalSectionView sectionView = OptionalSectionItemView.create(getContext());
            getContent().addView(sectionView);

            sectionView.bindSection(section);
        }
    }

    protected LinearLayout getContent() {
        return content;
    }

    protected LinearLayout getNoInfoContainer() {
        return noInfoContainer;
    }

    protected TextView getNoInfoTextView() {
        return noInfoTextView;
    }

    protected void setContent(LinearLayout content) {
        this.content = content;
    }

    protected void setNoInfoContainer(LinearLayout noInfoContainer) {
        this.noInfoContainer = noInfoContainer;
    }

    protected void setNoInfoTextView(TextView noInfoTextView) {
        this.noInfoTextView = noInfoTextView;
    }
}
