/*
 * Reads app:category with the same styleable as CategoryButton and shows that type's icon in its
 * tint colour; with no type, no image is set. updateSelection and animateAlpha compare this
 * button's type with a chosen one and set its selected state and alpha. The first applies the
 * alpha at once, the second fades to it over 200 ms.
 */
package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;

import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;

/**
 * An icon-only button for one category (app:category in the layout). The button of the chosen
 * category is shown fully opaque, the others faded.
 */
public class CategoryButtonNoText extends AppCompatImageButton {
    private static final float SELECTED_ALPHA = 1f;
    /**
     * Alpha for buttons of other categories. A null selection fades every button that has a
     * category, while a button with a null category counts as selected.
     */
    private static final float UNSELECTED_ALPHA = 0.4f;
    private static final long ALPHA_DURATION_MILLIS = 200L;

    private final ServiceType category;

    public CategoryButtonNoText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle);
    }

    public CategoryButtonNoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CategoryButton, defStyleAttr, 0);
        try {
            category = ServiceType.Companion.fromTypeId(a.getInt(R.styleable.CategoryButton_category, 0));
        } finally {
            a.recycle();
        }
        if (category != null) {
            Drawable icon = ResourcesCompat.getDrawable(getResources(), category.getIconRes(), null);
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(context.getColor(category.getTintRes()));
            }
            setImageDrawable(icon);
        }
    }

    public ServiceType getCategory() {
        return category;
    }

    /** Marks this button selected when it belongs to [selectedCategory]. */
    public void updateSelection(ServiceType selectedCategory) {
        boolean selected = category == selectedCategory;
        setSelected(selected);
        setAlpha(selected ? SELECTED_ALPHA : UNSELECTED_ALPHA);
    }

    /** Like {@link #updateSelection(ServiceType)}, fading to the new alpha. */
    public void animateAlpha(ServiceType selectedCategory) {
        boolean selected = category == selectedCategory;
        setSelected(selected);
        // The selected state changes at once and only the alpha animates. start is not called, so
        // the animation starts on its own at the next frame.
        animate().alpha(selected ? SELECTED_ALPHA : UNSELECTED_ALPHA).setDuration(ALPHA_DURATION_MILLIS);
    }
}
