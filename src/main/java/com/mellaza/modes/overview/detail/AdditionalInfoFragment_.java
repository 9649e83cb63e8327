/*
 * Binds the views of AdditionalInfoFragment using the AndroidAnnotations notifier. In onCreate the
 * fragment registers itself with its own injectionHelper. onCreateView inflates
 * fragment_additional_info unless the superclass already returned a view. onViewCreated then fires
 * onViewChanged, which looks up four views in rootView and calls initialize(). onDestroyView drops
 * those view references again.
 */
package com.mellaza.modes.overview.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class AdditionalInfoFragment_ extends AdditionalInfoFragment implements HasViews, OnViewChangedListener {
    /**
     * After onCreate this notifier holds the fragment as a listener, so notifyViewChanged in
     * onViewCreated reaches onViewChanged below.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<>();

    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only inside
     * it.
     */
    private View rootView;

    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the base class has already handled the new view
        // when the lookups and initialize() run.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        scrollView = viewFinder.internalFindViewById(R.id.scrollView);
        additionalInfoView = viewFinder.internalFindViewById(R.id.additionalInfoView);
        guideLine = viewFinder.internalFindViewById(R.id.guideline);
        scrollDownIndicator = viewFinder.internalFindViewById(R.id.scrollDownIndicator);
        // initialize() runs only after all four fields are assigned; a lookup that fails leaves
        // its field null.
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this fragment's notifier
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // This must run while injectionHelper is the current notifier and before super.onCreate.
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing in this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the superclass wins; the layout is inflated only when the superclass
        // returns null.
        if (rootView != null) return rootView;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_additional_info, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled after super.onDestroyView so the old hierarchy can be freed
        // while the fragment instance lives on. internalFindViewById returns null until a new view
        // is created.
        rootView = null;
        scrollView = null;
        additionalInfoView = null;
        guideLine = null;
        scrollDownIndicator = null;
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }
}
