/*
 * Holds a toolbar for a fragment and, when initToolbar is called, hands it and the fragment to
 * FragmentKt.setupBackButton. The toolbar field must be set first.
 */
package com.mellaza.modes.settings.fragments;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.image.FragmentKt;

import kotlin.jvm.internal.Intrinsics;

public class BaseToolbarFragment extends Fragment {

    protected Toolbar toolbar;

    private final void applyToolbar() {
        FragmentKt.setupBackButton(this, getToolbar());
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is null.
     */
    protected Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        return null;
    }

    public void initToolbar() {
        applyToolbar();
    }
}
