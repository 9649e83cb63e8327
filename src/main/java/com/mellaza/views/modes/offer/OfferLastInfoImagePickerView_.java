/*
 * OfferImageView subclass that, on its first onFinishInflate, inflates an image picker layout into
 * itself. It then fills four inherited fields: the offer image, its card wrapper, and the edit and
 * delete images. Registration on its own notifier happens in the constructor, and the notifier's
 * callback onViewChanged does the lookups by id.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OfferLastInfoImagePickerView_
        extends OfferImageView
        implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public OfferLastInfoImagePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    /**
     * Swapping the shared notifier in and back out keeps this registration on viewInjector alone.
     */
    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The casts assume the layout's children have these types; a mismatch fails here with
        // ClassCastException.
        this.offerImageView = (ImageView) finder.internalFindViewById(com.mellaza.R.id.offerImageView);
        this.offerImageWrapper = (CardView) finder.internalFindViewById(com.mellaza.R.id.offerImageWrapper);
        this.editImageView = (CircleImageView) finder.internalFindViewById(com.mellaza.R.id.editImageView);
        this.deleteImageView = (CircleImageView) finder.internalFindViewById(com.mellaza.R.id.deleteImageView);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), com.mellaza.R.layout.view_offer_last_info_image_picker, this);
            viewInjector.notifyViewChanged(this);
        }
        // Called on every onFinishInflate, after the fields were set on the first one.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
