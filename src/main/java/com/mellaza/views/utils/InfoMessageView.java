/*
 * Builds its single centred TextView in code before reading attributes, so setDescription already
 * works from inside the constructor. app:description is read once and may be absent, which leaves
 * the text empty until setDescription is called.
 */
package com.mellaza.views.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.R;

/** A centred message shown in place of a list (no data, error); its text comes from app:description. */
public class InfoMessageView extends LinearLayout {
    private final TextView descriptionTextView;

    public InfoMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        descriptionTextView = new TextView(context);
        descriptionTextView.setGravity(Gravity.CENTER);
        addView(descriptionTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InfoMessageView, defStyleAttr, 0);
        try {
            // getString gives null when app:description is missing, and setText with null shows no
            // text.
            setDescription(a.getString(R.styleable.InfoMessageView_description));
        } finally {
            a.recycle();
        }
    }

    public void setDescription(String description) {
        descriptionTextView.setText(description);
    }
}
