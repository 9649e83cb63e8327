/*
 * Concrete BaseCommunicationView that inflates the communication row layout into itself and fills
 * all six protected view fields, so bind can run without throwing. create builds the view and
 * calls onFinishInflate, which inflates once and then has the notifier call onViewChanged to look
 * up each child by id.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommunicationView extends BaseCommunicationView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again, which
     * would add duplicate children.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public CommunicationView(final Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Returns the view already inflated and wired; a view made with the constructor alone has null
     * fields, and bind would throw.
     */
    public static BaseCommunicationView create(final Context context) {
        CommunicationView view = new CommunicationView(context);
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        // The notifier swap confines the registration to this instance's viewInjector, and the
        // previous shared notifier is put back afterwards.
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.departureTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.departureTextView);
        this.arrivalTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.arrivalTextView);
        this.profileImageView = (CircleImageView) finder.internalFindViewById(com.mellaza.R.id.profileImageView);
        this.profileTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.profileTextView);
        this.lastMessageTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.lastMessageTextView);
        this.badgeTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.badgeTextView);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            FrameLayout.inflate(getContext(), com.mellaza.R.layout.view_communication, this);
            // Runs only after inflation, so every findViewById in onViewChanged can find its
            // child.
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
