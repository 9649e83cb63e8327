/*
 * Attaches the scroll-down arrow to its layout: the constructor registers the view on a private
 * notifier, and the first onFinishInflate inflates view_scroll_down_indicator into it and
 * notifies. onViewChanged then stores the image in the scrollDownIndicator field inherited from
 * OverviewScrollDownLayout, which is null until then.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
    "all",
    "CanBeFinal"
})
public final class ScrollDownIndicator_
    extends OverviewScrollDownLayout
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScrollDownIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    private void initInjection() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollDownIndicator = ((ImageView) hasViews.internalFindViewById(ViewIds.scrollDownIndicator));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // ViewGroup.inflate is the same static View.inflate the other views reach through
            // LinearLayout, and passing this as the root attaches the layout as children of this
            // view.
            ViewGroup.inflate(getContext(), LayoutIds.view_scroll_down_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs after the lookup, so it can already use
        // scrollDownIndicator.
        super.onFinishInflate();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
