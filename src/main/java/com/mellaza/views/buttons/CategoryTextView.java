package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mellaza.appcontext.ServiceType;

/** A clickable text (e.g. "+" / "-") in the colour of the chosen category, grey while disabled. */
public class CategoryTextView extends AppCompatTextView {
    public CategoryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the text with the colour of [category]. */
    public void setCategory(ServiceType category) {
        int color = getContext().getColor(category.getTintRes());
        setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{Color.LTGRAY, color}));
    }
}
