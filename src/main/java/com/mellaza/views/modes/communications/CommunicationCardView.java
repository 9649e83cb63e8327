/*
 * Builds a communication card by inflating a card layout into itself and copying four of its child
 * views into fields inherited from CommunicationItemView. The constructor only registers this view
 * as a listener on its own notifier. Inflation and field lookup happen in onFinishInflate, which
 * create calls right after construction.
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

public final class CommunicationCardView extends CommunicationItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public CommunicationCardView(final Context context) {

        super(context);

        injectDependencies();

    }

    /**
     * Use this instead of the bare constructor: without the explicit onFinishInflate call the
     * layout is never inflated and the inherited fields stay null.
     */
    public static CommunicationItemView create(final Context context) {

        CommunicationCardView view = new CommunicationCardView(context);

        view.onFinishInflate();

        return view;

    }

    private void injectDependencies() {
        // Installs this view's own notifier as the shared current one, registers itself, then
        // restores the previous notifier, so the listener lands only on viewInjector and other
        // views keep theirs.
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.profileImageView = (CircleImageView) finder.internalFindViewById(com.mellaza.R.id.profileImageView);
        // Field names and ids differ here: messageTextView comes from the infoTextView id, and
        // providerTextView from the profileTextView id.
        this.messageTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.infoTextView);
        this.providerTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.profileTextView);
        this.badgeTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.badgeTextView);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            FrameLayout.inflate(getContext(), com.mellaza.R.layout.view_communication_card, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
