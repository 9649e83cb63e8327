/*
 * Supplies the views and the data binding that BaseOptionalInformationFragment needs, then starts
 * its setup. onCreate swaps in this instance's notifier just long enough to register the fragment
 * as its listener, then restores the previous one. onCreateView inflates
 * fragment_optional_information through DataBindingUtil unless the superclass already returned a
 * view. onViewCreated then fires onViewChanged, which looks up the toolbar, list and next button
 * in that root view, assigns the binding and calls setupScreen. onDestroyView unbinds and drops
 * all view references.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.databinding.OfferFragmentBinding;
import com.mellaza.views.buttons.MellaZaButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OptionalInformationFragment_ extends BaseOptionalInformationFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object>  instanceMap = new HashMap<Class<?>, Object>();

  private void injectFragment(final Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews viewFinder) {
    this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
    this.optionalInfoList = (RecyclerView)viewFinder.internalFindViewById(R.id.optionalInfoList);
    this.nextButton = (MellaZaButton)viewFinder.internalFindViewById(R.id.nextButton);
    if (this.nextButton != null) {
      // The listener is attached only when the layout has a nextButton; taps go to
      // navigateToLastInfo.
      this.nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          navigateToLastInfo();
        }

      }
      );
    }
    // binding is assigned before setupScreen because bindBinding reads it there.
    binding = (OfferFragmentBinding)binding8;
    this.setupScreen();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // registerOnViewChangedListener registers with the current notifier, so replacing it first
    // makes the registration land on injector, which onViewCreated later notifies.
    OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
    injectFragment(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(old);
  }

  private View rootView;

  private ViewDataBinding binding8;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      binding8 = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_optional_information, container, false);
      rootView = binding8.getRoot();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // binding8 is released along with the view and rebuilt by the next onCreateView; the views
    // cleared here are looked up again by the next onViewChanged.
    binding8.unbind();
    binding8 = null;
    toolbar = null;
    optionalInfoList = null;
    nextButton = null;
  }

  /**
   * Look for a view by it's id
   * 
   * @param id the view id
   * @return null when view not found.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null? null : (T)rootView.findViewById(id);
  }
}
