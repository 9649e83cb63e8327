/*
 * Shows the text of one chosen value, chosen according to the option's type: bindValue hands both
 * objects to bindText, which builds a single string and writes it to valueTextView.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalValue;

import java.util.Objects;

public class OptionalValueView extends LinearLayout {
    protected TextView valueTextView;


    public OptionalValueView(Context context) {
        this(context, null, 0);
    }

    public OptionalValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void bindValue(OptionalValue value, OptionalOption option) {
        bindText(value, option);
    }

    private void bindText(OptionalValue value, OptionalOption option) {
        // Stays empty when the selected source is null, so the text view is cleared instead of
        // keeping earlier text.
        String valueText = "";

        // Numeric and plain text options show the entered value, followed by the unit if there is one
        boolean isInfoOnly = Objects.equals(option.getType(), "real") || Objects.equals(option.getType(), "varchar") || Objects.equals(option.getType(), "int");
        // Example: entry "12" with unit "kg" gives "12 kg", a null unit gives "12", and a null
        // entry leaves the text empty even when a unit exists. Objects.equals lets a null type
        // fall through to the branches below.
        if(isInfoOnly) {
            String userValue = value.getUserValue();
            if(userValue != null) {
                String unit = option.getUnit();
                if(unit != null) {
                    userValue += " " + unit;
                }
                valueText = userValue;
            }
        } else if(value.isFreeText()) {
            String userValue = value.getUserValue();
            if(userValue != null) {
                valueText = userValue;
            }
        } else {
            String label = value.getLabel();
            if(label != null) {
                valueText = label;
            }
        }

        getValueTextView().setText(valueText);
    }

    protected TextView getValueTextView() {
        return valueTextView;
    }

    protected void setValueTextView(TextView valueTextView) {
        this.valueTextView = valueTextView;
    }
}
