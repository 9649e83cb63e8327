/*
 * Creates a system message row. The constructor registers the view on its private notifier; build
 * then calls onFinishInflate, which inflates systemMessageItem once and notifies. That runs
 * onViewChanged, which fills messageTextView and timeTextView. SystemMessageView.onMessage relies
 * on both fields having been set by this path.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemMessageItemView extends SystemMessageView
    implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewHelper;

  public SystemMessageItemView(final Context _context) {
    super(_context);
    this.inflated = false;
    this.viewHelper = new OnViewChangedNotifier();
    this.setupInjection();
  }

  public static SystemMessageView build(final Context context) {
    final SystemMessageItemView view = new SystemMessageItemView(context);
    view.onFinishInflate();
    return view;
  }

  /**
   * registerOnViewChangedListener adds to whichever notifier is current, so this view's notifier
   * is swapped in for the registration and the previous one is restored afterwards.
   */
  private void setupInjection() {
    // Nested injection
    OnViewChangedNotifier in = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(in);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // If either id is absent from systemMessageItem, the field stays null and the later write in
    // onMessage fails.
    messageTextView = (TextView)finder.internalFindViewById(ViewIds.messageTextView);
    timeTextView = (TextView)finder.internalFindViewById(ViewIds.timeTextView);
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      SystemMessageItemView.inflate(getContext(), LayoutIds.systemMessageItem, this);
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
