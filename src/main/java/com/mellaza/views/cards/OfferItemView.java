/*
 * A concrete offer card that inflates LayoutIds.offerItem into itself and fills all ten inherited
 * child fields. The constructor registers this view on its own private notifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to look each child
 * up by id. Because bind in OfferItemLayout uses every one of these fields, a view must be
 * inflated, for example through create, before it is bound.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferItemView extends OfferItemLayout implements HasViews, OnViewChangedListener
{
  public OfferItemView(@NonNull Context context)
  {
    super(context);

    initInjection();
  }

  private void initInjection()
  {
    // Registration targets whichever notifier is current. So the view's own injector is swapped in
    // for the call, and the previous notifier is then restored.
    OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(old);
  }

  /**
   * This is initialized as soon as super(context) returns, so it is already set when the
   * constructor body calls initInjection.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /** Creates a new View and calls onFinishInflate immediately.
   * @return The newly created instance of this class, with
   *  its view hierarchy already inflated. */
  public static OfferItemLayout create(
      @NonNull Context context)
  {
    // Views built in code do not receive onFinishInflate from the framework, so create calls it
    // directly to inflate and bind the children.
    OfferItemView view =
        new OfferItemView(context);
    view.onFinishInflate();
    return view;
  }

  private boolean inflated = false;

  /** Inflates the layout once and binds the child views. */
  @Override
  public void onFinishInflate()
  {
    // The flag ensures the layout is inflated and injected only once, however often
    // onFinishInflate runs.
    if (!inflated)
    {
      inflated = true;
      inflate(getContext(),
          LayoutIds.offerItem,
          this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(
      @IdRes int resId)
  {
    // The cast is unchecked, so a view of the wrong type for the receiving field fails with a
    // ClassCastException at the assignment.
    return (T) findViewById(resId);
  }

  @Override
  public void onViewChanged(
      @NonNull HasViews viewFinder)
  {
    // Any id not present in the inflated layout leaves its field null, and bind would then fail
    // when it writes that view.
    waypointContainer = viewFinder.internalFindViewById(ViewIds.waypointContainer);
    offerAdvertImageView = viewFinder.internalFindViewById(ViewIds.offerAdvertImageView);
    dateTextView = viewFinder.internalFindViewById(ViewIds.dateTextView);
    timeTextView = viewFinder.internalFindViewById(ViewIds.timeTextView);
    transportTypeTextView = viewFinder.internalFindViewById(ViewIds.transportTypeTextView);
    transportTypeImageView = viewFinder.internalFindViewById(ViewIds.transportTypeImageView);
    providerTextView = viewFinder.internalFindViewById(ViewIds.providerTextView);
    providerImageView = viewFinder.internalFindViewById(ViewIds.providerImageView);
    priceTextView = viewFinder.internalFindViewById(ViewIds.priceTextView);
    amountTextView = viewFinder.internalFindViewById(ViewIds.amountTextView);
  }
}
