/*
 * Supplies the dependencies of BaseOffersFragment. In onCreate it sets app before the base class
 * creates its view model, and onCreateView inflates the data-binding layout. After onViewCreated
 * the notifier calls onViewChanged, which looks up the toolbar, info layout and list, stores the
 * binding and runs setupViews. onDestroyView drops the view and binding references, and delete
 * confirmations are posted to the UI thread.
 */
package com.mellaza.modes.mycap.fragments.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.databinding.MyCapBinding;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MyCapOffersFragment_ extends BaseOffersFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private View rootView;

  private ViewDataBinding binding;

  private void injectFragment(final Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MellaZa_.getInstance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    // Ids are looked up in rootView; the binding handed to the base class is the one inflated in
    // onCreateView.
    MaterialToolBar = viewFinder.internalFindViewById(R.id.toolbar);
    Offers_info_layout = viewFinder.internalFindViewById(R.id.offersInfoLayout);
    OfferListView = viewFinder.internalFindViewById(R.id.offerListView);
    myCapBinding = (MyCapBinding) binding;

    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's own notifier is made current while injectFragment registers this listener,
    // then the previous one is restored, so registration lands on injector.
    OnViewChangedNotifier mySafeContext = OnViewChangedNotifier.replaceNotifier(injector);

    injectFragment(savedInstanceState);
    super.onCreate(savedInstanceState);

    OnViewChangedNotifier.replaceNotifier(mySafeContext);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    if (rootView == null) {
      // Inflated only when the superclass supplies no view; the binding is kept so that
      // onViewChanged can pass it to the base class.
      binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_my_cap_offers, container, false);
      rootView = binding.getRoot();
    }

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;

    binding.unbind();

    binding = null;
    MaterialToolBar = null;
    Offers_info_layout = null;
    OfferListView = null;
  }

  @Override
  public void showDeleteConfirmation(Offer offer) {
    // Posted with no delay and an empty id, so the dialog is built on the UI thread whichever
    // thread the caller is on.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MyCapOffersFragment_.super.showDeleteConfirmation(offer);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView.
    return rootView == null ? null : rootView.findViewById(id);
  }
}
