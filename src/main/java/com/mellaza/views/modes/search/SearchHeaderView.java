/*
 * Drives a search header. bind(SearchModel) writes the radius label and the departure button text,
 * and when the category has changed since the last bind it also updates the category buttons'
 * selection and the radius seekbar's colours and position. The subviews live in fields that start
 * null and are filled from outside through the setters; the generated subclass in this package
 * does this after inflation. Each getter throws while its field is null, so setupListeners and
 * bind may only run after that. Clicks and seekbar moves become calls on the optional ContentView
 * listener, and with no listener they are dropped.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.common.models.search.SearchModel;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.requests.ContentView;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.StringIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.buttons.ButtonRow;
import com.mellaza.views.buttons.CategoryButtonNoText;
import com.mellaza.views.buttons.MellaZaInputButton;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class SearchHeaderView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Receives click and radius events; while it is null, onClick and notifyRadiusChanged do
     * nothing.
     */
    private ContentView listener;
    public LinearLayout headerView;
    public LinearLayout headerViewContainer;
    /**
     * Category applied by the last restyle in bind; it is null until then, so the first bind
     * always restyles.
     */
    private ServiceType lastChosenCategory;
    protected CategoryButtonNoText cargoButton;
    protected LinearLayout categoryContainer;
    protected MellaZaInputButton departureButton;
    public ButtonRow pullDownIndicatorContainer;
    protected LinearLayout radiusContainer;
    protected CategoryButtonNoText loadButton;
    protected ImageButton listButton;
    protected CategoryButtonNoText passengerButton;
    protected CategoryButtonNoText seatButton;
    protected CrystalSeekbar radiusSeekbar;
    protected TextView radiusTextView;
    public Toolbar toolBar;

    public SearchHeaderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public SearchHeaderView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public SearchHeaderView(Context context, AttributeSet attributeSet) {
        // Passes mask 4, so the given attribute set is kept and the style argument becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Forwards the seekbar's value to the listener's showError as an int. intValue truncates, so
     * for a Double 12.7 arrives as 12.
     */
    private final void notifyRadiusChanged(Number number) {
        ContentView contentView = this.listener;
        if (contentView != null) {
            contentView.showError(number.intValue());
        }
    }

    /**
     * Marks the model's category on the four category buttons and tints the seekbar's left thumb,
     * its highlight and the bar highlight with the category's tint colour. It then moves the thumb
     * to the model's radius. apply() comes last so the seekbar takes up the values set before it.
     */
    private final void setCategory(SearchModel searchModel) {
        getPassengerButton().updateSelection(searchModel.getCategory());
        getSeatButton().updateSelection(searchModel.getCategory());
        getCargoButton().updateSelection(searchModel.getCategory());
        getLoadButton().updateSelection(searchModel.getCategory());
        getRadiusSeekbar().setLeftThumbColor(getContext().getColor(searchModel.getCategory().getTintRes()));
        getRadiusSeekbar().setLeftThumbHighlightColor(getContext().getColor(searchModel.getCategory().getTintRes()));
        getRadiusSeekbar().setBarHighlightColor(getContext().getColor(searchModel.getCategory().getTintRes()));
        getRadiusSeekbar().setMinStartValue(searchModel.getRadius());
        getRadiusSeekbar().apply();
    }

    /**
     * Shows the departure waypoint's label, or the departure hint string when there is no waypoint
     * or its label is null.
     */
    private final void setDeparture(SearchModel searchModel) {
        Button departureButton2 = getDepartureButton();
        WayPoint departureWayPoint = searchModel.getDepartureWayPoint();
        String str = null;
        if (departureWayPoint != null) {
            str = departureWayPoint.getLabel(true, true, getContext());
        }
        if (str == null) {
            str = getContext().getString(StringIds.departureHint);
        }
        departureButton2.setText(str);
    }

    /**
     * A radius of 25 gives "Radius: 25 km"; the stored value is shown as it is, with no rounding
     * or conversion.
     */
    private final void setRadius(SearchModel searchModel) {
        getRadiusTextView().setText(Intrinsics.stringPlus("Radius: ", Integer.valueOf(searchModel.getRadius())) + " km");
    }

    /**
     * Like every view getter in this class, throws an uninitialized-property exception while the
     * field is still null, that is, before the views have been assigned.
     */
    protected CategoryButtonNoText getCargoButton() {
        CategoryButtonNoText categoryButtonNoText = this.cargoButton;
        if (categoryButtonNoText != null) {
            return categoryButtonNoText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cargoButton");
        throw null;
    }

    protected LinearLayout getCategoryContainer() {
        LinearLayout linearLayout = this.categoryContainer;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("categoryContainer");
        throw null;
    }

    protected MellaZaInputButton getDepartureButton() {
        MellaZaInputButton mellaZaInputButton = this.departureButton;
        if (mellaZaInputButton != null) {
            return mellaZaInputButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departureButton");
        throw null;
    }

    public LinearLayout getHeaderView() {
        LinearLayout linearLayout = this.headerView;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("headerView");
        throw null;
    }

    public LinearLayout getHeaderViewContainer() {
        LinearLayout linearLayout = this.headerViewContainer;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("headerViewContainer");
        throw null;
    }

    public ServiceType getLastChosenCategory() {
        return this.lastChosenCategory;
    }

    protected ImageButton getListButton() {
        ImageButton imageButton = this.listButton;
        if (imageButton != null) {
            return imageButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("listButton");
        throw null;
    }

    protected CategoryButtonNoText getLoadButton() {
        CategoryButtonNoText categoryButtonNoText = this.loadButton;
        if (categoryButtonNoText != null) {
            return categoryButtonNoText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadButton");
        throw null;
    }

    protected CategoryButtonNoText getPassengerButton() {
        CategoryButtonNoText categoryButtonNoText = this.passengerButton;
        if (categoryButtonNoText != null) {
            return categoryButtonNoText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("passengerButton");
        throw null;
    }

    public ButtonRow getPullDownIndicatorContainer() {
        ButtonRow buttonRow = this.pullDownIndicatorContainer;
        if (buttonRow != null) {
            return buttonRow;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pullDownIndicatorContainer");
        throw null;
    }

    protected LinearLayout getRadiusContainer() {
        LinearLayout linearLayout = this.radiusContainer;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("radiusContainer");
        throw null;
    }

    protected CrystalSeekbar getRadiusSeekbar() {
        CrystalSeekbar crystalSeekbar = this.radiusSeekbar;
        if (crystalSeekbar != null) {
            return crystalSeekbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("radiusSeekbar");
        throw null;
    }

    protected TextView getRadiusTextView() {
        TextView textView = this.radiusTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("radiusTextView");
        throw null;
    }

    protected CategoryButtonNoText getSeatButton() {
        CategoryButtonNoText categoryButtonNoText = this.seatButton;
        if (categoryButtonNoText != null) {
            return categoryButtonNoText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("seatButton");
        throw null;
    }

    public Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        throw null;
    }

    @Override
    public void onClick(View view) {
        ContentView contentView;
        Integer num = null;
        // A category button passes its category to setServiceType. A button with no category
        // throws here, before the listener is reached.
        if (view instanceof CategoryButtonNoText) {
            ContentView contentView2 = this.listener;
            if (contentView2 != null) {
                ServiceType category = ((CategoryButtonNoText) view).getCategory();
                Intrinsics.checkNotNull(category);
                contentView2.setServiceType(category);
            }
        }
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        int listButtonId = ViewIds.listButton;
        // The list button's id hides loading; the listener is read only when the id matches.
        if (valueOf != null && valueOf.intValue() == listButtonId && (contentView = this.listener) != null) {
            contentView.hideLoading();
        }
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        int departureButtonId = ViewIds.departureButton;
        // Any id other than the departure button's, or a null view, ends the method here. The
        // departure button shows loading.
        if (num == null || num.intValue() != departureButtonId) {
            return;
        }
        ContentView contentView3 = this.listener;
        if (contentView3 != null) {
            contentView3.showLoading();
        }
    }

    /**
     * Each view setter rejects null, so a field cannot be cleared through its setter.
     */
    protected void setCargoButton(CategoryButtonNoText categoryButtonNoText) {
        Intrinsics.checkNotNullParameter(categoryButtonNoText, "<set-?>");
        this.cargoButton = categoryButtonNoText;
    }

    protected void setCategoryContainer(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.categoryContainer = linearLayout;
    }

    protected void setDepartureButton(MellaZaInputButton mellaZaInputButton) {
        Intrinsics.checkNotNullParameter(mellaZaInputButton, "<set-?>");
        this.departureButton = mellaZaInputButton;
    }

    public void setHeaderView(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.headerView = linearLayout;
    }

    public void setHeaderViewContainer(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.headerViewContainer = linearLayout;
    }

    /**
     * Accepts null, which makes the next bind restyle the category.
     */
    public void setLastChosenCategory(ServiceType serviceType) {
        this.lastChosenCategory = serviceType;
    }

    protected void setListButton(ImageButton imageButton) {
        Intrinsics.checkNotNullParameter(imageButton, "<set-?>");
        this.listButton = imageButton;
    }

    /**
     * Null is allowed and silences all callbacks.
     */
    public void setListener(ContentView contentView) {
        this.listener = contentView;
    }

    protected void setLoadButton(CategoryButtonNoText categoryButtonNoText) {
        Intrinsics.checkNotNullParameter(categoryButtonNoText, "<set-?>");
        this.loadButton = categoryButtonNoText;
    }

    protected void setPassengerButton(CategoryButtonNoText categoryButtonNoText) {
        Intrinsics.checkNotNullParameter(categoryButtonNoText, "<set-?>");
        this.passengerButton = categoryButtonNoText;
    }

    public void setPullDownIndicatorContainer(ButtonRow buttonRow) {
        Intrinsics.checkNotNullParameter(buttonRow, "<set-?>");
        this.pullDownIndicatorContainer = buttonRow;
    }

    protected void setRadiusContainer(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.radiusContainer = linearLayout;
    }

    protected void setRadiusSeekbar(CrystalSeekbar crystalSeekbar) {
        Intrinsics.checkNotNullParameter(crystalSeekbar, "<set-?>");
        this.radiusSeekbar = crystalSeekbar;
    }

    /**
     * Moves only the seekbar thumb to the model's radius and leaves colours and button selection
     * alone; a null model is ignored. apply() is needed for the new start value to take effect.
     */
    public void setRadiusSeekbarValue(SearchModel searchModel) {
        if (searchModel != null) {
            getRadiusSeekbar().setMinStartValue(searchModel.getRadius());
            getRadiusSeekbar().apply();
        }
    }

    protected void setRadiusTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.radiusTextView = textView;
    }

    protected void setSeatButton(CategoryButtonNoText categoryButtonNoText) {
        Intrinsics.checkNotNullParameter(categoryButtonNoText, "<set-?>");
        this.seatButton = categoryButtonNoText;
    }

    public void setToolBar(Toolbar toolbar) {
        Intrinsics.checkNotNullParameter(toolbar, "<set-?>");
        this.toolBar = toolbar;
    }

    public void bind(SearchModel searchModel) {
        // Rejects a null model. The radius text and the departure text are rewritten on every
        // call.
        Intrinsics.checkNotNullParameter(searchModel, "model");
        setRadius(searchModel);
        setDeparture(searchModel);
        // Compares type ids, not instances. If the last category's id is 2 and the model's is 2,
        // the styling and the thumb position stay as they are, so a changed radius updates only
        // the label. An id of 3, or no previous category, restyles and records the model's
        // category.
        int typeId = searchModel.getCategory().getTypeId();
        ServiceType lastChosenCategory2 = getLastChosenCategory();
        Integer num = null;
        if (lastChosenCategory2 != null) {
            num = lastChosenCategory2.getTypeId();
        }
        // Category styling is only reapplied when the chosen category changed.
        if (num == null || typeId != num.intValue()) {
            setCategory(searchModel);
            setLastChosenCategory(searchModel.getCategory());
        }
    }

    /**
     * Hides the header view container and routes clicks on the departure, category and list
     * buttons to onClick, and seekbar changes to notifyRadiusChanged. Every view field must be set
     * first or a getter throws. Calling it again simply re-registers the same handlers.
     */
    public void setupListeners() {
        ViewUtils.hide(getHeaderViewContainer());
        getDepartureButton().setOnClickListener(this);
        getPassengerButton().setOnClickListener(this);
        getSeatButton().setOnClickListener(this);
        getCargoButton().setOnClickListener(this);
        getLoadButton().setOnClickListener(this);
        getListButton().setOnClickListener(this);
        getRadiusSeekbar().setOnSeekbarChangeListener(number -> notifyRadiusChanged(number));
    }
}
