/*
 * Icon widget that shows the image resource a service type supplies through getColorRes. Its
 * single image view is left unset here and must be injected by a subclass, such as
 * CategoryIconLayoutImpl, before bindCategory runs. Otherwise the getter throws.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.appcontext.ServiceType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CategoryIconLayout extends ConstraintLayout {
    protected ImageView iconImageView;

    /**
     * Mask 6 sets bits 2 and 4, so the delegating constructor passes a null attribute set and
     * style 0.
     */
    public CategoryIconLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public CategoryIconLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CategoryIconLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    protected ImageView getIconImageView() {
        ImageView imageView = this.iconImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("iconImageView");
        throw null;
    }

    protected void setIconImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.iconImageView = imageView;
    }

    /**
     * Rejects a null service type before touching the view, then replaces the icon with that
     * type's resource.
     */
    public void bindCategory(ServiceType serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "category");
        getIconImageView().setImageResource(serviceType.getColorRes());
    }
}
