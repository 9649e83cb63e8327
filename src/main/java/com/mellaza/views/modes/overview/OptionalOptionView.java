/*
 * Shows one option with its chosen values: bindOption puts the option label into optionTextView,
 * then adds one value view per chosen value to content and binds each with both the value and its
 * option. The item subclass assigns the fields after inflation.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalValue;

public class OptionalOptionView extends LinearLayout {
    protected TextView optionTextView;
    protected LinearLayout content;


    public OptionalOptionView(Context context) {
        this(context, null, 0);
    }

    public OptionalOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void bindOption(OptionalOption option) {
        setOptionTextView(option);

        addValues(option);
    }

    private void setOptionTextView(OptionalOption option) {
        getOptionTextView().setText(option.getLabel());
    }

    private void addValues(OptionalOption option) {
        for(OptionalValue value : option.getOptionValues()) {
            // Values that are not chosen are skipped, so with none chosen only the label is shown.
            if(value.isChosen()) {
                final OptionalValueView valueView = OptionalValueItemView.create(getContext());
                getContent().addView(valueView);

                // The option is passed along because the value's text depends on the option's type
                // and unit.
                valueView.bindValue(value, option);
            }
        }
    }

    protected LinearLayout getContent() {
        return content;
    }

    protected TextView getOptionTextView() {
        return optionTextView;
    }

    protected void setContent(LinearLayout content) {
        this.content = content;
    }

    protected void setOptionTextView(TextView optionTextView) {
        this.optionTextView = optionTextView;
    }
}
