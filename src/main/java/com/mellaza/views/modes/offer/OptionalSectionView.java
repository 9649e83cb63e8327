/*
 * Header view for one section of optional information. bindSection writes the section label into
 * the header text, except in one case where it clears it. The header field must be assigned before
 * binding, or its getter throws.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalSection;

import kotlin.jvm.internal.Intrinsics;

public class OptionalSectionView
        extends LinearLayout {

    protected TextView sectionHeaderTextView;

    public OptionalSectionView(Context context) {
        this(context, null, 0);
    }

    public OptionalSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindSection(OptionalSection section) {
        // a section with one untitled multi-option block shows no header
        if ((section.getHasSingleBlock() && !kotlin.collections.ArraysKt.first(section.getBlocks()).getHasSingleOption() && !kotlin.collections.ArraysKt.first(section.getBlocks()).getHasTitle())) {
            getSectionHeaderTextView().setText("");
        } else {
            getSectionHeaderTextView().setText(section.getLabel());
        }
    }

    protected TextView getSectionHeaderTextView() {
        // Throws UninitializedPropertyAccessException when the header view was never assigned.
        if (this.sectionHeaderTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionHeaderTextView");
        }
        return this.sectionHeaderTextView;
    }

    protected void setSectionHeaderTextView(TextView textView) {
        this.sectionHeaderTextView = textView;
    }
}
