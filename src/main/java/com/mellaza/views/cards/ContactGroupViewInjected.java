/*
 * Turns a ContactGroupView into a usable card by inflating its layout into itself and wiring the
 * three child views the base class binds to. The constructor registers the instance as a listener
 * on its private notifier. create then calls onFinishInflate, which inflates the layout once and
 * has the notifier call onViewChanged, which looks each child up by id. Until that has run the
 * view fields are null, so bind must only be called on a view obtained from create.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactGroupViewInjected extends ContactGroupView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Set before inflating so that a repeated onFinishInflate call does not add a second copy of
     * the layout's children.
     */
    private boolean injected = false;

    public ContactGroupViewInjected(Context context) {
        super(context);
        inject();
    }

    public static ContactGroupView create(Context context) {
        ContactGroupViewInjected view = new ContactGroupViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    // registers this view on its own notifier and restores the previously active notifier afterwards
    private void inject() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            FrameLayout.inflate(getContext(), LayoutIds.view_contact_group, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.groupColorView = viewFinder.internalFindViewById(ViewIds.group_color_view);
        this.nameTextView = (TextView) viewFinder.internalFindViewById(ViewIds.name_text_view);
        this.menuTextView = (TextView) viewFinder.internalFindViewById(ViewIds.menu_text_view);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
