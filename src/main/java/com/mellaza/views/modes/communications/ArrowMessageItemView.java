/*
 * Builds a message row from the arrowMessageItem layout and binds its message text, arrow image
 * and time text to the fields that ArrowMessageView writes in onMessage. The constructor registers
 * this view as a listener on its own OnViewChangedNotifier. onFinishInflate then inflates the
 * layout into the view and fires that notifier, whose callback onViewChanged looks up each child
 * by id. build calls onFinishInflate itself, so a view made through build is ready for onMessage
 * when it returns.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArrowMessageItemView extends ArrowMessageView
    implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewHelper;

  public ArrowMessageItemView(final Context _context) {
    super(_context);
    this.inflated = false;
    this.viewHelper = new OnViewChangedNotifier();
    this.setupInjection();
  }

  /**
   * A view created in code is not inflated from XML, so the framework never calls onFinishInflate
   * on it; calling it here is what adds the children and sets the fields.
   */
  public static ArrowMessageView build(final Context context) {
    final ArrowMessageItemView view = new ArrowMessageItemView(context);
    view.onFinishInflate();
    return view;
  }

  private void setupInjection() {
    // Nested injection
    OnViewChangedNotifier in = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // registerOnViewChangedListener adds to whichever notifier is current, so the previous one is
    // put back afterwards and later registrations do not land on this view's notifier.
    OnViewChangedNotifier.replaceNotifier(in);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    messageTextView = (TextView)finder.internalFindViewById(ViewIds.messageTextView);
    arrowImageView = (ImageView)finder.internalFindViewById(ViewIds.arrowImageView);
    timeTextView = (TextView)finder.internalFindViewById(ViewIds.timeTextView);
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      // Passing this as root attaches the layout's children directly to this FrameLayout, so they
      // exist before notifyViewChanged runs the lookups.
      ArrowMessageItemView.inflate(getContext(), LayoutIds.arrowMessageItem, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals", "unused"})
  public <T extends View> T internalFindViewById(final int id) {
    return (T)findViewById(id);
  }
}
