/*
 * Binds the views of the final offer info layout into OfferLastInfoFragment, wires their clicks
 * and keeps the chosen offer bitmap across state saves. onCreate installs this fragment's own
 * notifier before super.onCreate runs. It then registers for view callbacks, fetches the
 * application instance and restores the bitmap. When the view is created, onViewChanged finds each
 * view by id, routes all four fixed-price switches to one toggle handler and the next button to
 * onNextClicked, and then calls initView. Activity results for two request codes are passed on to
 * the pick and crop handlers.
 */
package com.mellaza.modes.offer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.mellaza.MellaZa_;
import com.mellaza.views.buttons.MellaZaButton;
import com.mellaza.views.modes.offer.OfferImageView;
import com.mellaza.views.modes.offer.PricePickerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OfferLastInfoFragment_
    extends OfferLastInfoFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the superclass's creation step can already use the
        // application instance.
        app = MellaZa_.getInstance();
        restoreBitmap(savedInstanceState);
    }

    private void restoreBitmap(Bundle savedInstanceState) {
        // A null bundle means this is a first creation with nothing to restore.
        if (savedInstanceState == null) {
            return; 
        }
        // Reads the value that onSaveInstanceState stored under the same key. That value is null
        // if no bitmap had been chosen, and setOfferBitmap then receives null.
        setOfferBitmap(savedInstanceState.getParcelable("selectedBitMap"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in restoreBitmap, or the bitmap is lost when the
        // fragment is recreated.
        savedInstanceState.putParcelable("selectedBitMap", getOfferBitmap());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolBar = (Toolbar) finder.internalFindViewById(com.mellaza.R.id.toolbar);
        scrollView = (NestedScrollView) finder.internalFindViewById(com.mellaza.R.id.scrollView);
        amountPickerView = (PricePickerView) finder.internalFindViewById(com.mellaza.R.id.amountPickerView);
        pricePickerView = (PricePickerView) finder.internalFindViewById(com.mellaza.R.id.pricePickerView);
        fixedPriceSwitchPassenger = (Switch) finder.internalFindViewById(com.mellaza.R.id.fixedPriceSwitchPassenger);
        fixedPriceSwitchSeat = (Switch) finder.internalFindViewById(com.mellaza.R.id.fixedPriceSwitchSeat);
        fixedPriceSwitchLoad = (Switch) finder.internalFindViewById(com.mellaza.R.id.fixedPriceSwitchLoad);
        fixedPriceSwitchCargo = (Switch) finder.internalFindViewById(com.mellaza.R.id.fixedPriceSwitchCargo);
        offerImagePickerView = (OfferImageView) finder.internalFindViewById(com.mellaza.R.id.offerImagePickerView);
        commentEditText = (EditText) finder.internalFindViewById(com.mellaza.R.id.commentEditText);
        nextButton = (MellaZaButton) finder.internalFindViewById(com.mellaza.R.id.nextButton);
        {
            // Switch is a subclass of Button, so this cast holds. All four switches call the same
            // handler with no argument, so the call itself does not say which switch was tapped.
            Button view = ((Button) fixedPriceSwitchPassenger);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onFixedPriceToggled();
                    }

                });
            }
        }
        {
            Button view = ((Button) fixedPriceSwitchSeat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onFixedPriceToggled();
                    }

                });
            }
        }
        {
            Button view = ((Button) fixedPriceSwitchLoad);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onFixedPriceToggled();
                    }

                });
            }
        }
        {
            Button view = ((Button) fixedPriceSwitchCargo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onFixedPriceToggled();
                    }

                });
            }
        }
        {
            // The next button gets its own handler, separate from the four price switches.
            Button view = ((Button) nextButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onNextClicked();
                    }

                });
            }
        }
        // Runs after every view field and listener is in place.
        initView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass has seen the result, only request codes 200 and 203 are handled
        // here, going to handlePickResult and handleCropResult. Any other code falls through to
        // default and is ignored. These values must equal the request codes used when those
        // activities were started.
        switch (requestCode) {
            case 200:
                handlePickResult(resultCode, data);
                break;
            case 203:
                handleCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in before initFromBundle registers and is put back after
        // super.onCreate, so the registration reaches this fragment's own notifier.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is inflated only when the superclass supplied no view. With
        // attachToRoot false, the view is not added to the container here.
        if (rootView == null) {
            rootView = inflater.inflate(com.mellaza.R.layout.fragment_offer_last_info, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment lives on.
        // onViewChanged binds fresh views next time.
        rootView = null;
        toolBar = null;
        scrollView = null;
        amountPickerView = null;
        pricePickerView = null;
        fixedPriceSwitchPassenger = null;
        fixedPriceSwitchSeat = null;
        fixedPriceSwitchLoad = null;
        fixedPriceSwitchCargo = null;
        offerImagePickerView = null;
        commentEditText = null;
        nextButton = null;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // A null return before the view exists or after it is destroyed leaves every field null
        // and skips every listener block.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

}
