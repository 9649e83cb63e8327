/*
 * Keeps a SearchViewModel and two filter views, a slider view and a transport-type view, in step.
 * setupViews needs the three view fields already set. It subscribes to the view model's offer
 * filter, sets up the toolbar, makes this fragment the listener of both views and seeds the
 * sliders from the current filter. The listener callbacks write user changes into the view model,
 * and its filter updates flow back into both views. onResume hides the main activity's bottom
 * navigation bar and onPause shows it again.
 */
package com.mellaza.modes.search.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.mellaza.ClickApplication;
import com.mellaza.MainActivity;
import com.mellaza.R;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.appcontext.OfferFilter;
import com.mellaza.image.FragmentKt;
import com.mellaza.listeners.TransportListener;
import com.mellaza.common.models.TransportType;
import com.mellaza.modes.search.SearchViewModel;
import com.mellaza.views.modes.search.FilterSeekbarsView;
import com.mellaza.views.modes.search.TransportTypeFilterView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class BaseSearchFragment extends Fragment implements TransportListener {

    /**
     * Must be set before the view model is first read, because both creators pass it to the
     * SearchViewModel constructor.
     */
    protected ClickApplication app;
    protected Toolbar toolbar;
    protected FilterSeekbarsView sliderView;
    protected TransportTypeFilterView transportView;

    /**
     * Created by SearchViewModelLazy on the first getViewModel() call and reused after that.
     */
    private final Lazy viewModel = LazyKt.lazy(new SearchViewModelLazy());

    private final void observeViewModel() {
        // The observer is tied to this fragment's lifecycle, so updates reach the views only while
        // it is active and stop once it is destroyed.
        getViewModel().getOfferFilter().observe(this, it -> onSearchStateChanged(BaseSearchFragment.this, it));
    }

    private static final void onSearchStateChanged(BaseSearchFragment this$0, OfferFilter it) {
        this$0.getTransportView().setFilter(it);
        this$0.getSliderView().setFilter(it);
    }

    private final void setupToolbar() {
        getToolbar().inflateMenu(R.menu.toolbar_blank);
        FragmentKt.setupBackButton(this, getToolbar());
    }

    @Override
    public void onResume() {
        // The cast requires the host to be MainActivity; a detached fragment gets null and leaves
        // the bar as it is.
        MainActivity activity = (MainActivity) getActivity();
        FrameLayout bottomNavBar = activity == null ? null : activity.getBottomNavBar();
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onSelectedIndex(int index) {
        // The selected index is passed through unchanged as the maximum travel time.
        getViewModel().setMaxTravelTime(index);
    }

    protected ClickApplication getApp() {
        return app;
    }

    public SearchViewModel getViewModel() {
        return (SearchViewModel) viewModel.getValue();
    }

    protected FilterSeekbarsView getSliderView() {
        return sliderView;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected TransportTypeFilterView getTransportView() {
        return transportView;
    }

    public void setupViews() {
        observeViewModel();
        setupToolbar();
        getTransportView().setListener(this);
        getSliderView().setListener(this);

        // All three seekbars are seeded from the filter currently held by the view model, so they
        // show its existing state rather than defaults.
        getSliderView().setDepartureSeekbarValue(getViewModel().getOfferFilter().getValue());
        getSliderView().setArrivalSeekbarValue(getViewModel().getOfferFilter().getValue());
        getSliderView().setTimeSeekbarValue(getViewModel().getOfferFilter().getValue());
    }

    @Override
    public void onRangeChanged(int min, int max) {
        getViewModel().setTimeRange(min, max);
    }

    @Override
    public void onItemRemoved(int radius) {
        getViewModel().setRadius(radius);
    }

    @Override
    public void onTransportToggled(TransportType dataObject, boolean isActive) {
        // A null transport type is ignored.
        if (dataObject != null) getViewModel().setTransportEnabled(dataObject, isActive);
    }

    @Override
    public void onPause() {
        MainActivity activity = (MainActivity) getActivity();
        FrameLayout bottomNavBar = activity == null ? null : activity.getBottomNavBar();
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    // Prefers a view model scoped to the activity, falling back to one scoped to this fragment
    final class SearchViewModelLazy  implements Function0<SearchViewModel> {
        @Override
        public final SearchViewModel invoke() {
            SearchViewModel model = null;
            FragmentActivity activity = getActivity();
            if (activity != null)  {
                // An activity-scoped model is shared with other fragments of the same activity.
                model = (SearchViewModel) ViewModelProviders.of(activity, new ViewModelCreatorFactory<>(new ActivityViewModelCreator(BaseSearchFragment.this))).get(SearchViewModel.class);
            }

            if (model == null) {
                // Reached when no activity is attached; the model then lives only as long as this
                // fragment.
                model = (SearchViewModel) ViewModelProviders.of(BaseSearchFragment.this, new ViewModelCreatorFactory<>(new FragmentViewModelCreator(BaseSearchFragment.this))).get(SearchViewModel.class);
            }

            return model;
        }
    }

}
