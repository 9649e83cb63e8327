/*
 * Reads app:category into a ServiceType on inflation and, if fromTypeId returns one, styles the
 * button from it. The icon is tinted and placed above the text, the title comes from the type when
 * the layout gives none, and the text takes the tint colour. getCategory returns that type, or
 * null when fromTypeId gave none.
 */
package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;

/** A button for one category (app:category in the layout): its icon above its title, in its colour. */
public class CategoryButton extends AppCompatButton {
    private final ServiceType category;

    public CategoryButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public CategoryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CategoryButton, defStyleAttr, 0);
        try {
            // A missing attribute reads as 0. The TypedArray is recycled even if the lookup
            // throws.
            category = ServiceType.Companion.fromTypeId(a.getInt(R.styleable.CategoryButton_category, 0));
        } finally {
            a.recycle();
        }
        if (category != null) {
            Drawable icon = ResourcesCompat.getDrawable(getResources(), category.getIconRes(), null);
            if (icon != null) {
                // mutate keeps the tint on this drawable instead of on other drawables loaded from
                // the same resource.
                icon = icon.mutate();
                icon.setTint(context.getColor(category.getTintRes()));
            }
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
            if (getText() == null || getText().length() == 0) {
                setText(category.getTitleRes());
            }
            setTextColor(context.getColor(category.getTintRes()));
        }
    }

    public ServiceType getCategory() {
        return category;
    }
}
