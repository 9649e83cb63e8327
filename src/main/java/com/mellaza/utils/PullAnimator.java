package com.mellaza.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.mellaza.requests.BooleanCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * A pull-down panel: pulling the indicator down (or tapping it) opens the content of the header,
 * pulling it up, tapping it again, touching the close view or {@link #hide()} closes it.
 * While opening, the fade views fade in and the slide views slide down with the content.
 * The listener hears every change (true: opened, false: closed).
 */
public final class PullAnimator implements LifecycleObserver, View.OnTouchListener {
    private static final long DURATION = 250L;

    private final View header;

    private final View indicator;

    private final View content;

    private final View[] fadeViews;

    private final View[] slideViews;

    private final View closeView;

    private final BooleanCallback listener;

    private boolean open;

    private float touchStartY;

    public PullAnimator(View header, View indicator, View content, View[] fadeViews, View[] slideViews, View closeView, BooleanCallback listener) {
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(indicator, "indicator");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(fadeViews, "fadeViews");
        Intrinsics.checkNotNullParameter(slideViews, "slideViews");
        Intrinsics.checkNotNullParameter(closeView, "closeView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.header = header;
        this.indicator = indicator;
        this.content = content;
        this.fadeViews = fadeViews;
        this.slideViews = slideViews;
        this.closeView = closeView;
        this.listener = listener;
        reset();
    }

    /**
     * A panel pulled down from under a toolbar: the first of the indicators turns with it, and a touch
     * on the toolbar closes it.
     */
    public PullAnimator(View header, androidx.appcompat.widget.Toolbar toolbar, View content, View[] indicators) {
        this(header, indicators[0], content, new View[0], new View[0], toolbar, opened -> { });
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closed, without animation.
     */
    public void reset() {
        open = false;
        content.setVisibility(View.GONE);
        for (View view : fadeViews) {
            view.animate().cancel();
            view.setAlpha(0f);
        }
        for (View view : slideViews) {
            view.animate().cancel();
            view.setTranslationY(0f);
        }
        indicator.setRotation(0f);
    }

    public void show() {
        if (open) {
            return;
        }
        open = true;
        content.setVisibility(View.VISIBLE);
        // the content's height once laid out: the slide views start where they were and move down with it
        content.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float height = content.getMeasuredHeight();
        for (View view : fadeViews) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
        for (View view : slideViews) {
            view.setTranslationY(-height);
            view.animate().translationY(0f).setDuration(DURATION).start();
        }
        indicator.animate().rotation(180f).setDuration(DURATION).start();
        listener.onResult(true);
    }

    public void hide() {
        if (!open) {
            return;
        }
        open = false;
        for (View view : fadeViews) {
            view.animate().alpha(0f).setDuration(DURATION).start();
        }
        indicator.animate().rotation(0f).setDuration(DURATION).start();
        content.postDelayed(() -> {
            if (!open) {
                content.setVisibility(View.GONE);
            }
        }, DURATION);
        listener.onResult(false);
    }

    public void toggle() {
        if (open) {
            hide();
        } else {
            show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == closeView) {
            // a touch below the open panel closes it; the close view handles the touch as usual
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hide();
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                float distance = event.getRawY() - touchStartY;
                float slop = view.getHeight() / 2f;
                if (distance > slop) {
                    show();
                } else if (distance < -slop) {
                    hide();
                } else {
                    toggle();
                }
                return true;
            default:
                return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        indicator.setOnTouchListener(this);
        closeView.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        indicator.setOnTouchListener(null);
        closeView.setOnTouchListener(null);
        hide();
    }
}
