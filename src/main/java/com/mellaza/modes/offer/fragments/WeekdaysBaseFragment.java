/*
 * Shows seven weekday cells and lets the user toggle days on the offer. setupViews adds a blank
 * toolbar with a back button and observes the weekdays in the shared OfferViewModel. Each time the
 * weekdays LiveData emits, every cell receives the full Weekdays value. A click reads the cell's
 * Weekday and asks the view model to toggle it. The cells themselves change only through the
 * observed LiveData, not directly from the click, so the fragment keeps no selection state of its
 * own. Subclasses must assign the toolbar and all seven cells before setupViews runs.
 */
package com.mellaza.modes.offer.fragments;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.R;
import com.mellaza.image.FragmentKt;
import com.mellaza.common.models.offer.Weekday;
import com.mellaza.common.models.offer.Weekdays;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.modes.offer.WeekdayView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class WeekdaysBaseFragment extends Fragment {
    protected Toolbar toolBar;
    protected WeekdayView mondayCell;
    protected WeekdayView tuesdayCell;
    protected WeekdayView wednesdayCell;
    protected WeekdayView thursdayCell;
    protected WeekdayView fridayCell;
    protected WeekdayView saturdayCell;
    protected WeekdayView sundayCell;
    /**
     * Lazy holder for the shared view model; the lookup happens on the first getViewModel call.
     */
    private final Lazy viewModel$delegate;

    public void setupViews() {
        setupToolbar();
        observeWeekdays();
    }

    private final void observeWeekdays() {
        // The fragment is the lifecycle owner, so weekday updates arrive only while it is at least
        // started and stop when it is destroyed.
        getViewModel().getWeekdays().observe(this, (observer) -> {
            applyWeekdays(observer);
        });
    }

    /**
     * Every cell receives the same whole Weekdays value and is left to render its own day from it;
     * a single unbound cell makes the matching getter throw here.
     */
    private final void applyWeekdays(Weekdays weekdays) {
        this.getMondayCell().bindWeekdays(weekdays);
        this.getTuesdayCell().bindWeekdays(weekdays);
        this.getWednesdayCell().bindWeekdays(weekdays);
        this.getThursdayCell().bindWeekdays(weekdays);
        this.getFridayCell().bindWeekdays(weekdays);
        this.getSaturdayCell().bindWeekdays(weekdays);
        this.getSundayCell().bindWeekdays(weekdays);
    }

    private final void setupToolbar() {
        // The blank menu leaves the toolbar without action items; only the back button is added.
        getToolBar().inflateMenu(R.menu.toolbar_blank);
        FragmentKt.setupBackButton(this, getToolBar());
    }

    /**
     * Delegates to the view model and stores nothing here; what the cells show comes only from the
     * observed weekdays.
     */
    public void selectWeekday(Weekday weekday) {
        getViewModel().toggleWeekday(weekday);
    }

    public void onMondayClick() {
        // A cell whose getWeekday returns null makes the click do nothing, and the six handlers
        // below follow the same rule.
        Weekday weekday = getMondayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onTuesdayClick() {
        Weekday weekday = getTuesdayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onWednesdayClick() {
        Weekday weekday = getWednesdayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onThursdayClick() {
        Weekday weekday = getThursdayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onFridayClick() {
        Weekday weekday = getFridayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onSaturdayClick() {
        Weekday weekday = getSaturdayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    public void onSundayClick() {
        Weekday weekday = getSundayCell().getWeekday();
        if (weekday != null) {
            this.selectWeekday(weekday);
        }

    }

    /**
     * Throws UninitializedPropertyAccessException while unassigned; each cell getter below follows
     * the same rule.
     */
    protected Toolbar getToolBar() {
        Toolbar toolBar = this.toolBar;
        if (toolBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        }

        return toolBar;
    }

    protected WeekdayView getMondayCell() {
        WeekdayView mondayCell = this.mondayCell;
        if (mondayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mondayCell");
        }

        return mondayCell;
    }

    protected WeekdayView getTuesdayCell() {
        WeekdayView tuesdayCell = this.tuesdayCell;
        if (tuesdayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tuesdayCell");
        }

        return tuesdayCell;
    }

    protected WeekdayView getWednesdayCell() {
        WeekdayView wednesdayCell = this.wednesdayCell;
        if (wednesdayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wednesdayCell");
        }

        return wednesdayCell;
    }

    protected WeekdayView getThursdayCell() {
        WeekdayView thursdayCell = this.thursdayCell;
        if (thursdayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thursdayCell");
        }

        return thursdayCell;
    }

    protected WeekdayView getFridayCell() {
        WeekdayView fridayCell = this.fridayCell;
        if (fridayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fridayCell");
        }

        return fridayCell;
    }

    protected WeekdayView getSaturdayCell() {
        WeekdayView saturdayCell = this.saturdayCell;
        if (saturdayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saturdayCell");
        }

        return saturdayCell;
    }

    protected WeekdayView getSundayCell() {
        WeekdayView sundayCell = this.sundayCell;
        if (sundayCell == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sundayCell");
        }

        return sundayCell;
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * Only registers the lazy initializer; the view model is resolved when first used.
     */
    public WeekdaysBaseFragment() {
        this.viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
            @NotNull
            @Override
            public final OfferViewModel invoke() {
                return FragmentExtensionsKt.getOfferViewModel(WeekdaysBaseFragment.this);
            }
        });
    }
}
