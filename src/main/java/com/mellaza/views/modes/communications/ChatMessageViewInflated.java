/*
 * Builds a ChatMessageView in code by inflating the chat message layout into itself and binding
 * the three child views into the parent's fields. The constructor registers this object with its
 * private notifier. onFinishInflate then inflates once and fires that notifier, which calls
 * onViewChanged to look up the children by id.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatMessageViewInflated extends ChatMessageView implements HasViews, OnViewChangedListener {
    private boolean inflated;
    private final OnViewChangedNotifier viewBinder;

    public static ChatMessageView create(Context context) {
        // create calls onFinishInflate itself because a view built with new is not inflated from
        // XML, so nothing else would trigger the binding and the children would stay null.
        ChatMessageViewInflated result = new ChatMessageViewInflated(context);
        result.onFinishInflate();
        return result;
    }

    public ChatMessageViewInflated(Context context) {
        super(context);
        this.inflated = false;
        this.viewBinder = new OnViewChangedNotifier();
        this.setupBinding();
    }

    // Registers this view as listener while its own notifier is the active one
    private void setupBinding() {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public void onViewChanged(HasViews view) {
        this.messageTextView = ((TextView) view.internalFindViewById(ViewIds.MESSAGE_TEXT_VIEW));
        this.arrowImageView = ((ImageView) view.internalFindViewById(ViewIds.ARROW_IMAGE_VIEW));
        this.timeTextView = ((TextView) view.internalFindViewById(ViewIds.TIME_TEXT_VIEW));
    }

    // Inflates the layout only once and then binds its views
    @Override
    public void onFinishInflate() {
        // Without the flag, a second call would inflate the layout again and add a second set of
        // children.
        if (!this.inflated) {
            this.inflated = true;
            FrameLayout.inflate(getContext(), LayoutIds.CHAT_MESSAGE, this);
            this.viewBinder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
