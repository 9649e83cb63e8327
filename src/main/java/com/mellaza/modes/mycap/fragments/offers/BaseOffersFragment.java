/*
 * Shows a user's offers, adverts and requests as expandable sections of a RecyclerView, fed by a
 * MyCapViewModel that is shared with the activity when one is attached. onCreate builds the
 * adapter with three empty titled groups, creates the view model and registers it as a lifecycle
 * observer. Once the subclass has assigned the views, setupViews wires the handlers, binds the
 * layout, observes the group LiveData and attaches the list and toolbar. Each emitted group list
 * replaces the adapter's groups, row taps open details and long presses ask to confirm deletion.
 */
package com.mellaza.modes.mycap.fragments.offers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.appcontext.ScreenId;
import com.mellaza.requests.CompletionCallback;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.OfferActionListener;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.listeners.OfferUpdateListener;
import com.mellaza.image.FragmentKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.databinding.MyCapBinding;
import com.mellaza.extensions.ExpandableExtensions;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.mycap.MyCapViewModel;
import com.mellaza.views.layouts.InfoLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class BaseOffersFragment extends Fragment implements ErrorListener, OfferDeleteListener, OfferUpdateListener, OfferActionListener, CompletionCallback {
   /**
    * Built in onCreate by initOfferAdapter; getOfferListAdapter throws if it is read earlier.
    */
   public MyCapOffersAdapter offerListAdapter;
   protected MyCapBinding myCapBinding;
   /**
    * Set by the subclass before super.onCreate runs, because creating the view model reads it
    * through getApp.
    */
   protected ClickApplication app;
   /**
    * The view fields are assigned by the subclass once the view exists and nulled in
    * onDestroyView, so the info layout is null-checked at each use while the toolbar and list go
    * through throwing getters.
    */
   protected Toolbar MaterialToolBar;
   protected RecyclerView OfferListView;
   protected InfoLayout Offers_info_layout;
   /**
    * Created on the first getViewModel call, which happens in onCreate.
    */
   private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

   /**
    * Handles every group list the view model emits. noData stays true only when each group has
    * zero items, so an empty list or three empty groups show the no-data state, while counts 0, 2,
    * 0 show content. The adapter's own group list is then cleared and refilled in place and the
    * whole list is redrawn.
    */
   private static final void updateOffers(BaseOffersFragment this$0, List expandableList) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      boolean noData = true;
      Intrinsics.checkNotNullExpressionValue(expandableList, "expandableList");
      Iterator iterator = expandableList.iterator();

      while(iterator.hasNext()) {
         OfferGroup it = (OfferGroup)iterator.next();
         if (it.getItemCount() != 0) {
            noData = false;
         }
      }

      if (noData) {
         InfoLayout infoLayout = this$0.Offers_info_layout;
         if (infoLayout != null) {
            infoLayout.showNoData();
         }
      } else {
         InfoLayout infoLayout = this$0.Offers_info_layout;
         if (infoLayout != null) {
            infoLayout.showContent();
         }
      }

      this$0.getOfferListAdapter().getCapGroups().clear();
      this$0.getOfferListAdapter().getCapGroups().addAll(expandableList);
      this$0.getOfferListAdapter().notifyDataSetChanged();
   }

   /**
    * Positive-button action of the delete dialog: a serial offer is passed to cancelOffer, any
    * other offer to submitOffer.
    */
   private static final void onDeleteConfirmed(boolean $isSerialOffer, BaseOffersFragment this$0, Offer $offer, DialogInterface dialog, int which) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter($offer, "$offer");
      if ($isSerialOffer) {
         this$0.getViewModel().cancelOffer($offer);
      } else {
         this$0.getViewModel().submitOffer($offer);
      }

   }

   private static final void dismissDialog(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   @Override
   public void onAction() {
      this.getViewModel().loadOffers();
   }

   @Override
   public void onResume() {
      super.onResume();
      this.getViewModel().loadOffers();
      this.getOfferListAdapter().notifyDataSetChanged();
   }

   @Override
   public void onError(Throwable throwable) {
      Intrinsics.checkNotNullParameter(throwable, "error");
      View curView = this.getView();
      if (curView != null) {
         ViewUtils.showError(curView, throwable);
      }

      if (this.Offers_info_layout != null) {
         this.Offers_info_layout.showError();
      }

   }

   /**
    * The fragment itself is the lifecycle owner, so emissions reach updateOffers only while the
    * fragment is at least started.
    */
   public void observeOffers() {
      this.getViewModel().getGroups().observe(this, (list) -> {
         updateOffers(this, list);
      });
   }

   /**
    * The three groups, titled from string resources in the order offers, adverts, requests, start
    * empty and serve as placeholders until updateOffers replaces them with the view model's list.
    * The fragment is passed to the adapter twice as listener.
    */
   public void initOfferAdapter() {
      String title = this.getString(R.string.header_myOffers);
      Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.header_myOffers)");
      String offerTitle = title;
      OfferGroup offerGroups = new OfferGroup(offerTitle, new ArrayList());
      title = this.getString(R.string.header_myAdverts);
      Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.header_myAdverts)");
      String adTitle = title;
      OfferGroup adGroup = new OfferGroup(adTitle, new ArrayList());
      title = this.getString(R.string.header_myRequests);
      Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.header_myRequests)");
      String requestTitle = title;
      OfferGroup groups = new OfferGroup(requestTitle, new ArrayList());
      List groupList = CollectionsKt.mutableListOf(new OfferGroup[]{offerGroups, adGroup, groups});
      this.setOfferListAdapter(new MyCapOffersAdapter(this.getApp(), groupList, this, this));
   }

   /**
    * Throws UninitializedPropertyAccessException naming the property while app is unset; the other
    * getters below follow the same pattern.
    */
   protected ClickApplication getApp() {
      ClickApplication value = this.app;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("app");
      }

      return value;
   }

   /**
    * Throws until onViewChanged has assigned the binding.
    */
   protected MyCapBinding getBinding() {
      MyCapBinding value = this.myCapBinding;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      return value;
   }

   /**
    * The first call runs ViewModelInitializer; later calls return the same instance.
    */
   public MyCapViewModel getViewModel() {
      return (MyCapViewModel)this.viewModel.getValue();
   }

   public MyCapOffersAdapter getOfferListAdapter() {
      MyCapOffersAdapter value = this.offerListAdapter;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("offerListAdapter");
      }

      return value;
   }

   protected RecyclerView getOfferListView() {
      RecyclerView value = this.OfferListView;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("offerListView");
      }

      return value;
   }

   protected Toolbar getToolbar() {
      Toolbar value = this.MaterialToolBar;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("toolBar");
      }

      return value;
   }

   /**
    * Stores the selection in the view model before navigating. The offer's detail must be
    * non-null, otherwise checkNotNull throws. A serial offer goes to the serials screen with no
    * arguments; any other offer goes to the overview pager with the offer, a null search model and
    * filter, and MY_CAP's type id as the pager state.
    */
   public void openOfferDetails(Offer selectedOffer) {
      Intrinsics.checkNotNullParameter(selectedOffer, "offer");
      this.getViewModel().selectOffer(selectedOffer);
      OfferDetails detail = selectedOffer.getDetail();
      Intrinsics.checkNotNull(detail);
      if (detail.isSerial()) {
         NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_myCapOffersFragment_to_myCapShowSerialsFragment_, null, null, null, 14, null);
      } else {
         Bundle args = new Bundle();
         args.putParcelable("key_offer", selectedOffer);
         args.putParcelable("key_search_model", null);
         args.putParcelable("key_search_filter", null);
         args.putInt("key_overview_pager_state", ScreenId.MY_CAP.getTypeId());
         NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_myCapOffersFragment_to_overViewPagerFragment_, args, null, null, 12, null);
      }

   }

   public void setOfferListAdapter(MyCapOffersAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "<set-?>");
      this.offerListAdapter = adapter;
   }

   /**
    * Needs the binding and views assigned by onViewChanged and the adapter built in onCreate, else
    * the throwing getters fail.
    */
   public void setupViews() {
      this.getViewModel().setErrorHandler(this);
      this.getViewModel().setMyRequestsListener(this);
      this.bindViewModel();
      this.observeOffers();
      this.setupOfferList();
      this.setupToolbar();
   }

   @Override
   public void onComplete() {
      Iterable groups = (Iterable)this.getViewModel().getGroups().getValue();
      boolean hasOfferAvailable = false;
      if (groups != null) {
         boolean noData = true;
         Iterator iterator = groups.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            OfferGroup it = (OfferGroup)element;
            if (it.getItemCount() != 0) {
               noData = false;
            }
         }

         if (noData) {
            InfoLayout infoLayout = this.Offers_info_layout;
            if (infoLayout != null) {
               infoLayout.hideAll();
            }
         } else {
            InfoLayout infoLayout = this.Offers_info_layout;
            if (infoLayout != null) {
               infoLayout.showContent();
            }
         }

         hasOfferAvailable = true;
      }

      if (!hasOfferAvailable) {
         InfoLayout infoLayout = this.Offers_info_layout;
         if (infoLayout != null) {
            infoLayout.hideAll();
         }
      }

   }

   /**
    * Gives the layout's binding expressions the view model as their variable.
    */
   public void bindViewModel() {
      this.getBinding().setViewModel(this.getViewModel());
   }

   public void setupOfferList() {
      this.getOfferListView().setAdapter(this.getOfferListAdapter());
      this.getOfferListView().setLayoutManager(new LinearLayoutManager(this.getContext()));
      ExpandableExtensions.expandAllGroups(this.getOfferListAdapter());
   }

   public void setupToolbar() {
      this.getToolbar().inflateMenu(R.menu.toolbar_default_main_menu);
      FragmentExtensionsKt.setupProfileAndSettingsMenu(this, this.getToolbar(), this.getApp());
      FragmentKt.setupBackButton(this, this.getToolbar());
   }

   /**
    * Does nothing when the offer has no detail. The positive button carries the delete text,
    * switched to the complete-series text for serial offers, and captures isSerialOffer so the
    * click acts on the value read here. The negative button only dismisses.
    */
   public void showDeleteConfirmation(Offer offer) {
      Intrinsics.checkNotNullParameter(offer, "offer");
      OfferDetails detail = offer.getDetail();
      Boolean serial;
      if (detail == null) {
         serial = null;
      } else {
         serial = detail.isSerial();
      }

      if (serial != null) {
         boolean isSerialOffer = serial;
         String message = this.getString(R.string.deleteOffer);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.deleteOffer)");
         String msg = message;
         if (isSerialOffer) {
            message = this.getString(R.string.deleteCompleteSerialOffer);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.deleteCompleteSerialOffer)");
            msg = message;
         }

         AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
         builder.setPositiveButton(msg, (dialog, which) -> {
            onDeleteConfirmed(isSerialOffer, this, offer, dialog, which);
         }).setNegativeButton(this.getString(R.string.cancel), BaseOffersFragment::dismissDialog);
         Dialog dialog = builder.create();
         Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
         dialog.show();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initOfferAdapter();
      this.getViewModel().setPendingJob(this);
      this.getLifecycle().addObserver(this.getViewModel());
   }

   @Override
   public void onOfferDeleted(Offer offer) {
      if (offer != null) {
         this.openOfferDetails(offer);
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getViewModel().setErrorHandler(null);
      this.getViewModel().setMyRequestsListener(null);
      this.getLifecycle().removeObserver(this.getViewModel());
   }

   @Override
   public void onOfferSelected(Offer offer) {
      Intrinsics.checkNotNullParameter(offer, "offer");
      this.getViewModel().loadOffers();
   }

   @Override
   public void onOfferUpdated(Offer offer) {
      if (offer != null) {
         this.showDeleteConfirmation(offer);
      }

   }

   // Shares the view model with the activity when attached, otherwise scopes it to this fragment.
   private final class ViewModelInitializer extends Lambda<MyCapViewModel> implements Function0<MyCapViewModel> {

      ViewModelInitializer() {
         super(0);
      }

      @Override
      public final MyCapViewModel invoke() {
         FragmentActivity owner = BaseOffersFragment.this.getActivity();
         MyCapViewModel companion = owner == null ? null : (MyCapViewModel) ViewModelProviders.of(owner,
               new ViewModelCreatorFactory<>(new ActivityModelCreator(BaseOffersFragment.this))).get(MyCapViewModel.class);
         if (companion == null) {
            companion = (MyCapViewModel) ViewModelProviders.of(BaseOffersFragment.this,
               new ViewModelCreatorFactory<>(new FragmentModelCreator(BaseOffersFragment.this))).get(MyCapViewModel.class);
            Intrinsics.checkNotNullExpressionValue(companion, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
         }

         return companion;
      }
   }
}
