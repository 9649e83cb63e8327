/*
 * Shows the selectable values of one option of an offer, taken from the shared OfferViewModel by
 * position, and updates their chosen state and free-text input when the user taps a row. A caller
 * must assign toolbar and optionalValueList and call setPosition before setupViews, which fills
 * the toolbar and the list. Taps come back through onOptionalValueChanged from
 * OptionalValueViewHolder. The fragment changes the same OptionalValue objects the adapter
 * displays and then asks the adapter to redraw. The locked flag decides whether a tap first clears
 * every other selection.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.common.models.optionalinformation.OptionalValue;
import com.mellaza.image.FragmentKt;
import com.mellaza.listeners.OptionalValueListener;
import com.mellaza.listeners.TextListener;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.dialog.FreeTextDialog;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class OptionalInformationFragment extends Fragment implements
        OptionalValueListener {

    public static final Companion companion = new Companion();

    protected Toolbar toolbar;
    protected RecyclerView optionalValueList;

    private int position;
    private boolean locked;

    private OptionalValueAdapter adapter = new OptionalValueAdapter(CollectionsKt.emptyList(), this);
    /**
     * Resolved on the first getViewModel call, so the view model is only looked up once the
     * fragment is in use.
     */
    private final Lazy<OfferViewModel> viewModel = LazyKt.lazy(() -> FragmentExtensionsKt.getOfferViewModel(this));
    private List<OptionalValue> optionalValues = CollectionsKt.emptyList();

    public static final class Companion {
        private Companion() { }
    }

    private void setupRecyclerView() {
        getOptionalValueList().setAdapter(getAdapter());
        getOptionalValueList().setLayoutManager(new LinearLayoutManager(getContext()));
        // The list fetched for the current position is handed to the adapter as the same
        // reference, so changes the fragment makes to these OptionalValue objects appear in the
        // rows after a notify.
        setOptionalValues(getViewModel().getOptionValuesById(getPosition()));
        getAdapter().setOptionalValues(getOptionalValues());
    }


    private void setupToolbar() {
        getToolbar().inflateMenu(R.menu.toolbar_default_settings_menu);
        FragmentExtensionsKt.setupSettingsMenuItem(this, getToolbar());
        FragmentKt.setupBackButton(this, getToolbar());
        String title = getViewModel().getOptionLabel(getPosition());
        // With no label for this position the toolbar keeps whatever title it already had.
        if (title != null) getToolbar().setTitle(title);
    }

    @Override
    public void onOptionalValueChanged(OptionalValue value) {
        // A tap while the application reports throttling is dropped entirely, with no state
        // change.
        if (ClickApplication.isThrottled()) return;

        if (value != null) {
            // Read before any clearing, because the clears below reset this flag; the toggle and
            // the free-text branch both depend on the state before the tap.
            boolean chosen = value.isChosen();
            // When unlocked every tap clears the whole list first, so at most one value stays
            // chosen: with A chosen, tapping B clears A and sets B; tapping A again clears it and
            // then sets it to !true, leaving nothing chosen.
            if (isLocked() == false) clearSelections();
            // A unique value clears everything; a non-unique one clears only unique values, so
            // when locked several non-unique values can be chosen together but never together with
            // a unique one.
            if (value.getUnique()) {
                clearSelections();
            }
            else clearUniqueSelections();

            if (value.isFreeText()) {
                // Tapping a free-text value that was already chosen deselects it and drops its
                // text without opening the dialog.
                if (chosen) {
                    value.setChosen(false);
                    value.setUserValue(null);
                    getAdapter().notifyDataSetChanged();
                } else {
                    Context context = requireContext();
                    String label = value.getLabel();
                    // The dialog starts from the value's label, or from an empty string when there
                    // is none.
                    String text = label == null ? "" : label;
                    OptionalInformationFragment fragment = this;
                    TextListener listener = resultString -> {
                        // An empty entry counts as no selection and stores null rather than an
                        // empty string as the user value.
                        if (resultString.length() == 0) {
                            value.setChosen(false);
                            resultString = null;
                        } else value.setChosen(true);
                        value.setUserValue(resultString);
                        fragment.getAdapter().notifyDataSetChanged();
                    };

                    // The result is applied only inside the listener, so until the dialog answers
                    // the value stays unchosen.
                    new FreeTextDialog(context, text, listener, null);
                }
            } else {
                value.setChosen(!chosen);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds every row from the current OptionalValue state each time the fragment returns
        // to the foreground.
        getAdapter().notifyDataSetChanged();
    }

    public void clearSelections() {
        // Resets both the flag and the free text on every value in the current list.
        for (OptionalValue optionalValue : getOptionalValues()) {
            optionalValue.setChosen(false);
            optionalValue.setUserValue(null);
        }
    }

    public void clearUniqueSelections() {
        for (OptionalValue optionalValue : getOptionalValues()) {
            if (optionalValue.getUnique()) {
                optionalValue.setChosen(false);
                optionalValue.setUserValue(null);
            }

        }
    }

    protected boolean isLocked() {
        return locked;
    }

    public
    OfferViewModel getViewModel() {
        Object value = viewModel.getValue();
        return (OfferViewModel) value;
    }

    protected int getPosition() {
        return position;
    }

    public
    OptionalValueAdapter getAdapter() {
        return adapter;
    }

    protected RecyclerView getOptionalValueList() {
        RecyclerView optionalValueList = this.optionalValueList;
        if (optionalValueList != null) {
            return optionalValueList;
        }
        // Throws Kotlin's uninitialized-property exception when the list is used before the field
        // is assigned; that call always throws, so the next statement is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("optionalValueList");
        throw null;
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) return toolbar;
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        throw null;
    }

    protected List<OptionalValue> getOptionalValues() {
        return optionalValues;
    }

    public void setLockedFlag(boolean locked) {
        setLocked(locked);
    }

    /**
     * Must be called before setupViews, because both the toolbar title and the value list are
     * looked up by this position.
     */
    public void setPosition(int position) {
        setCurrentPosition(position);
    }

    protected void setLocked(boolean locked) {
        this.locked = locked;
    }

    protected void setCurrentPosition(int position) {
        this.position = position;
    }

    protected void setOptionalValues(List<OptionalValue> list) {
        this.optionalValues = list;
    }


    /**
     * Needs toolbar and optionalValueList already assigned, or the getters throw.
     */
    public void setupViews() {
        setupToolbar();
        setupRecyclerView();
    }


}
