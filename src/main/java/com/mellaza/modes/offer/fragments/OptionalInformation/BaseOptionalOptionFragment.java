/*
 * Lists the options of one block and reacts to a tap on an option. The block index must be stored
 * before initialize, which titles the toolbar from the view model's block label and loads that
 * block's options into the adapter. A tapped option whose type code maps to an SqlType toggles its
 * first value: a chosen value is cleared, and an unchosen one gets its text from a
 * TextInputDialog. An option with no such type opens the value screen instead.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.ClickApplication;
import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalValue;
import com.mellaza.listeners.OptionalOptionListener;
import com.mellaza.listeners.TextListener;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.dialog.SqlType;
import com.mellaza.views.dialog.TextInputDialog;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

// Views are injected by the generated OptionalOptionFragment_ subclass.
public class BaseOptionalOptionFragment extends Fragment implements OptionalOptionListener {
    public static final BaseOptionalOptionFragment.Companion Companion = new BaseOptionalOptionFragment.Companion(null);
    protected Toolbar toolbar;

    protected RecyclerView optionalOptionList;

    /**
     * Holds the id sent under KEY_OPTIONAL_BLOCK; both the toolbar title and the options lookup
     * read it, and it stays 0 when no id was sent.
     */
    private int blockIndex;
    private OptionalOptionAdapter adapter = new OptionalOptionAdapter(CollectionsKt.emptyList(), this);

    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
        @Override
        public final OfferViewModel invoke() {
            return FragmentExtensionsKt.getOfferViewModel(BaseOptionalOptionFragment.this);
        }
    });

    /**
     * Starts as an empty list rather than null and is replaced in setupRecycler by the block's
     * options.
     */
    private List<OptionalOption> options = CollectionsKt.emptyList();

    @Override
    public void onOptionalOptionChanged(OptionalOption option) {
        if (ClickApplication.isThrottled()) {
            return;
        }
        if (option != null) {
            // A null type, for a code that fromCode does not map, leaves result null and sends the
            // option down the navigation path below.
            SqlType type = SqlType.Companion.fromCode(option.getType());
            String label = null;
            Object result = null;
            if (type != null) {
                // Typed options only use their first value. Tapping one that is already chosen
                // resets it: chosen and the user value are cleared and the rows are redrawn, with
                // no dialog.
                if (kotlin.collections.ArraysKt.first(option.getOptionValues()).isChosen()) {
                    kotlin.collections.ArraysKt.first(option.getOptionValues()).setChosen(false);
                    kotlin.collections.ArraysKt.first(option.getOptionValues()).setUserValue(null);
                    this.getAdapter().notifyDataSetChanged();
                    return;
                }

                // With a unit, the label gets it in brackets, e.g. label Area and unit m2 give
                // "Area (m2)"; without a unit the bare label is used.
                String unit = option.getUnit();
                if (unit != null) {
                    label = option.getLabel() + " (" + unit + ")";
                    result = label;
                }

                if (result == null) {
                    label = option.getLabel();
                    result = label;
                }

                Context context = this.requireContext();
                BaseOptionalOptionFragment fragment = this;
                TextListener textListener = text -> onValueEntered(option, fragment, text);
                // result is now non-null, so the navigation branch below is skipped for typed
                // options.
                result = new TextInputDialog(context, label, textListener, type);
            }

            // Options without an input type open the value list instead of a dialog.
            if (result == null) {
                Bundle args = new Bundle();
                // The value screen reads these keys back, defaulting to 0 and false when one is
                // missing.
                args.putInt("KEY_OPTIONAL_OPTION", option.getId());
                args.putBoolean("KEY_ALLOWS_MULTI_SELECTION", option.getAllowsMultiSelection());

                NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this),
                        R.id.action_optionalOptionFragment__to_optionalValueFragment_, args, null, null, 12, null);
            }
        }
    }

    /**
     * Receives the dialog's text. An empty string unchooses the first value and stores null as its
     * user value; any other text marks it chosen and stores the text as is, e.g. "12" becomes the
     * user value "12". The rows are then redrawn to show the new state.
     */
    private static final void onValueEntered( OptionalOption option, final BaseOptionalOptionFragment fragment, String resultString) {
        OptionalValue value;
        if (resultString.length() == 0) {
            kotlin.collections.ArraysKt.first(option.getOptionValues()).setChosen(false);
            value = kotlin.collections.ArraysKt.first(option.getOptionValues());
            resultString = null;
        } else {
            kotlin.collections.ArraysKt.first(option.getOptionValues()).setChosen(true);
            value = kotlin.collections.ArraysKt.first(option.getOptionValues());
        }
        value.setUserValue(resultString);

        fragment.getAdapter().notifyDataSetChanged();
    }

    protected int getBlockIndex() {
        return this.blockIndex;
    }

    protected void storeBlockIndex(int index) {
        this.blockIndex = index;
    }

    /**
     * Must be called before initialize, since setupToolbar and setupRecycler both read the stored
     * index.
     */
    public void setBlockIndex( int index) {
        this.storeBlockIndex(index);
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    public OptionalOptionAdapter getAdapter() {
        return this.adapter;
    }

    protected RecyclerView getOptionalOptionList() {
        return optionalOptionList;
    }

    protected List<OptionalOption> getOptions() {
        return this.options;
    }

    protected void setOptions( List<OptionalOption> options) {
        this.options = options;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    public BaseOptionalOptionFragment() {
    }

    // Called once the views have been bound.
    public void initialize() {
        this.setupToolbar();
        this.setupRecycler();
    }

    private final void setupToolbar() {
        this.getToolbar().inflateMenu(R.menu.toolbar_default_settings_menu);
        FragmentExtensionsKt.setupSettingsMenuItem(this, this.getToolbar());
        com.mellaza.image.FragmentKt.setupBackButton(this, this.getToolbar());
        // When getBlockLabel returns null, the title keeps whatever the layout set.
        String title = this.getViewModel().getBlockLabel(this.getBlockIndex());
        if (title != null) {
            this.getToolbar().setTitle(title);
        }

    }

    /**
     * The adapter is attached first and then given the block's options; its setOptions also
     * notifies, so rows appear without a further call.
     */
    private final void setupRecycler() {
        this.getOptionalOptionList().setAdapter(this.getAdapter());
        this.getOptionalOptionList().setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.setOptions(this.getViewModel().getOptionsById(this.getBlockIndex()));
        this.getAdapter().setOptions(this.getOptions());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the options' current state each time the screen returns to the
        // foreground.
        this.getAdapter().notifyDataSetChanged();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
