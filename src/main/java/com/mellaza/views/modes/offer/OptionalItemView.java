/*
 * Renders one row of optional information: a title, an optional value text and a check mark. Each
 * bind method turns a model object into a title, a used flag and a value string, and passes them
 * to bindRow. The model can be an option, a block within a section, or a single value. The three
 * view fields must be assigned before any bind call, through the setters or a subclass, or the
 * getters throw.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalSection;
import com.mellaza.common.models.optionalinformation.OptionalValue;

import kotlin.jvm.internal.Intrinsics;

public class OptionalItemView
        extends FrameLayout {

    protected TextView titleTextView;

    protected TextView valueTextView;

    protected ImageView checkMarkImageView;

    public OptionalItemView(Context context) {
        this(context, null, 0);
    }

    public OptionalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The check mark shows only when isUsed is exactly TRUE, so a null Boolean hides it like
     * FALSE. A null value makes the value text INVISIBLE rather than GONE, so it keeps its space
     * in the row.
     */
    private void bindRow(String title, Boolean isUsed, String value) {
        getTitleTextView().setText(title);

        getCheckMarkImageView().setVisibility((Intrinsics.areEqual(isUsed, Boolean.TRUE)) ? VISIBLE : GONE);
        getValueTextView().setVisibility((value == null) ? INVISIBLE : VISIBLE);
        getValueTextView().setText(value);
    }

    public void bindOption(OptionalOption option) {
        // Only an option with exactly one value and non-empty user input shows that input. For
        // example, user value 5 with unit kg gives "5 kg" plus a check mark, and with a null unit
        // it gives "5". The length check also keeps first() from running on an empty array.
        if (option.getOptionValues().length == 1) {
            CharSequence charSequence = kotlin.collections.ArraysKt.first(option.getOptionValues()).getUserValue();
            if (!(charSequence == null || charSequence.length() == 0)) {
                OptionalValue value = kotlin.collections.ArraysKt.first(option.getOptionValues());

                String output;
                if (option.getUnit() != null) {
                    String unit = option.getUnit();
                    output = value.getUserValue() + " " + unit;

                } else {
                    output = String.valueOf(value.getUserValue());
                }

                bindRow(option.getLabel(), Boolean.TRUE, output);
                return;
            }
        }

        // More than one value, or empty input, gives a label-only row that uses the option's own
        // used flag.
        bindRow(option.getLabel(), option.isUsed(), null);
    }

    /**
     * The title falls back in this order: the block label if the block is titled, then its single
     * option's label, then the section label, then an empty string when the section or its label
     * is null.
     */
    public void bindBlock(OptionalSection section, OptionalBlock block) {
        String title;
        if (block.getHasTitle()) {
            title = block.getLabel();
        } else if (block.getHasSingleOption()) {
            title = kotlin.collections.ArraysKt.first(block.getOptions()).getLabel();
        } else {
            String sectionLabel = (section != null) ? section.getLabel() : null;
            title = (sectionLabel != null) ? sectionLabel : "";
        }

        bindRow(title, block.isUsed(), null);
    }

    public void bindValue(OptionalValue value) {
        // The check mark follows isChosen whether or not any text is shown.
        boolean isUsed = value.isChosen();
        CharSequence userValue = value.getUserValue();
        String output = null;

        // only free-text values with some user input show their value
        if (!(userValue == null || userValue.length() == 0)) {
            // A chosen value that is not free text still yields null here, so its value text goes
            // invisible.
            output = !value.isFreeText() ? null : value.getUserValue();
        }
        String label = value.getLabel();

        // A null label becomes an empty title rather than null.
        String title = label != null ? label : "";
        bindRow(title, isUsed, output);
    }

    protected ImageView getCheckMarkImageView() {
        // Throws UninitializedPropertyAccessException when the field was never assigned, for
        // example when a bind method runs before the child views were injected.
        if (this.checkMarkImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkMarkImageView");
        }
        return this.checkMarkImageView;
    }

    protected TextView getTitleTextView() {
        if (this.titleTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        return this.titleTextView;
    }

    protected TextView getValueTextView() {
        if (this.valueTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valueTextView");
        }
        return this.valueTextView;
    }

    protected void setCheckMarkImageView(ImageView imageView) {
        this.checkMarkImageView = imageView;
    }

    protected void setTitleTextView(TextView textView) {
        this.titleTextView = textView;
    }

    protected void setValueTextView(TextView textView) {
        this.valueTextView = textView;
    }
}
