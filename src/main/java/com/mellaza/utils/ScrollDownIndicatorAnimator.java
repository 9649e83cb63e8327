/*
 * Fades an indicator view in while a ScrollView is scrolled less than 75 percent, and fades it out
 * at 75 percent or more. Tapping the indicator scrolls to the bottom. The constructor registers
 * the object as a lifecycle observer. Scroll changes are listened to only between ON_RESUME and
 * ON_PAUSE, and the position is checked once after each resume. visibleState stops repeated scroll
 * events from restarting the same fade.
 */
package com.mellaza.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.mellaza.extensions.ScrollViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollDownIndicatorAnimator implements LifecycleObserver, ViewTreeObserver.OnScrollChangedListener, android.view.View.OnClickListener  {

    private final Lifecycle lifecycle;

    private final ScrollView scrollView;

    private final View indicator;

    /**
     * Null until the first check, so the first scroll event always animates to one of the two
     * states.
     */
    private Boolean visibleState;

    public ScrollDownIndicatorAnimator(Lifecycle lifecycle, ScrollView scrollView, View indicator) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(scrollView, "scrollView");
        Intrinsics.checkNotNullParameter(indicator, "indicator");
        this.lifecycle = lifecycle;
        this.scrollView = scrollView;
        this.indicator = indicator;

        this.lifecycle.addObserver(this);
        this.indicator.setOnClickListener(this);
    }

    private final void fadeIn() {
        if(!Intrinsics.areEqual(this.visibleState, true)) {
            this.visibleState = true;
            // A 250 ms animation to full opacity; only alpha changes, so the view keeps its layout
            // space in both states.
            this.indicator.animate().setDuration(250).alpha(1f).start();
        }
    }

    private final void fadeOut() {
        if(!Intrinsics.areEqual(this.visibleState,false)) {
            this.visibleState = false;
            this.indicator.animate().setDuration(250).alpha(0f).start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // Deferred with post so the check runs after the current main-thread pass, setting an
        // initial state without waiting for the user to scroll.
        scrollView.post(()-> this.recheckScroll(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Only the scroll listener is removed on pause; the lifecycle observer stays registered,
        // so the next resume adds the listener again.
        this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    private final void recheckScroll(ScrollDownIndicatorAnimator animator) {
        Intrinsics.checkNotNullParameter(animator, "this$0");
        animator.onScrollChanged();
    }

    @Override
    public void onScrollChanged() {
        double posPercent = ScrollViewExtensionsKt.getScrollPercent(this.scrollView);
        // A NaN percentage is treated like the bottom and hides the indicator; for example, 80
        // fades it out and 40 fades it in.
        if (posPercent >= 75 || Double.isNaN(posPercent)) {
            this.fadeOut();
        } else {
            this.fadeIn();
        }
    }

    @Override
    public void onClick(View view) {
        // Scrolls to the bottom of the content, and the scroll listener then reacts to the new
        // position.
        this.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
