/*
 * Static helpers that fragments call to wire toolbar menus and the back key, to decode tagged
 * request codes, and to find a shared OfferViewModel. Each setup method installs lambdas that
 * later finish the host activity, open settings or profile, or start login. A Toolbar keeps one
 * menu-item listener, so the setup methods that set it replace one another and only the last call
 * takes effect.
 */
package com.mellaza.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.mellaza.ClickApplication;
import com.mellaza.MainActivity;
import com.mellaza.R;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.modes.settings.activities.ProfileActivity_;
import com.mellaza.modes.settings.activities.SettingsActivity_;

public final class FragmentExtensionsKt {
    // Request codes whose high byte is 146 carry a tag in their low byte.
    public static final Integer getTaggedValue(Fragment fragment, int which) {
        int aType = which >> 8;
        if (aType == 146) {
            return Integer.valueOf(which & 255);
        }
        return null;
    }

    // Shared model from the grandparent fragment, else from the activity, else from this fragment.
    public static final OfferViewModel getOfferViewModel(Fragment fragment) {
        // Scope decides sharing: fragments under the same grandparent get one instance, and
        // otherwise all fragments of the activity share the activity's instance.
        // ViewModelProviders returns the stored model when the owner already has one, so the
        // creator runs only on the first request per owner. The activity lookup never yields null,
        // so the fragment-scoped model is used only when the fragment has no activity.
        Fragment parentFragment = fragment.getParentFragment();
        OfferViewModel activityViewModel = null;
        Fragment grandParentFragment;
        OfferViewModel offerViewModel;
        // A fragment with no parent, or with a parent but no grandparent, skips to the activity
        // scope.
        if (parentFragment != null && (grandParentFragment = parentFragment.getParentFragment()) != null) {
            OfferViewModelForParentFragment creator = OfferViewModelForParentFragment.INSTANCE;
            ViewModel viewModel;
            if (creator == null) {
                viewModel = ViewModelProviders.of(grandParentFragment).get(OfferViewModel.class);
            } else {
                viewModel = ViewModelProviders.of(grandParentFragment, new ViewModelCreatorFactory<>(creator)).get(OfferViewModel.class);
            }
            offerViewModel = (OfferViewModel) viewModel;
        } else {
            offerViewModel = null;
        }
        if (offerViewModel == null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                OfferViewModelForActivity creator = OfferViewModelForActivity.INSTANCE;
                ViewModel viewModel;
                if (creator == null) {
                    viewModel = ViewModelProviders.of(activity).get(OfferViewModel.class);
                } else {
                    viewModel = ViewModelProviders.of(activity, new ViewModelCreatorFactory<>(creator)).get(OfferViewModel.class);
                }
                activityViewModel = (OfferViewModel) viewModel;
            }
            if (activityViewModel == null) {
                OfferViewModelForFragment creator = OfferViewModelForFragment.INSTANCE;
                ViewModel viewModel;
                if (creator == null) {
                    viewModel = ViewModelProviders.of(fragment).get(OfferViewModel.class);
                } else {
                    viewModel = ViewModelProviders.of(fragment, new ViewModelCreatorFactory<>(creator)).get(OfferViewModel.class);
                }
                offerViewModel = (OfferViewModel) viewModel;
            } else {
                offerViewModel = activityViewModel;
            }
        }
        return offerViewModel;
    }

    public static final void openSettings(Fragment fragment) {
        SettingsActivity_.createBuilder(fragment).start();
    }

    /**
     * Call this after the fragment's view exists; while getView() is null, the root key listener
     * and focus steps are skipped and only the inputs and toolbar are wired. The root must be
     * focusable in touch mode and focused, or its listener never gets key events. Each EditText
     * needs its own listener because a focused field receives the keys instead of the root.
     */
    public static final void setupBackButtonForCancel(Fragment fragment, Toolbar toolbar, EditText... inputs) {
        View rootView = fragment.getView();
        if (rootView != null) {
            rootView.setOnKeyListener((view, keyCode, keyEvent) -> handleBackKey(fragment, view, keyCode, keyEvent));
        }
        for (EditText input : inputs) {
            input.setOnKeyListener((view, keyCode, keyEvent) -> handleInputBackKey(fragment, view, keyCode, keyEvent));
        }
        View focusView = fragment.getView();
        if (focusView != null) {
            focusView.setFocusableInTouchMode(true);
        }
        View requestView = fragment.getView();
        if (requestView != null) {
            requestView.requestFocus();
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> finishHostActivity(fragment, view));
        }
        if (toolbar != null) {
            // This replaces any menu listener set earlier, for example by
            // setupProfileAndSettingsMenu, so the toolbar then reacts only to the cancel item.
            toolbar.setOnMenuItemClickListener(menuItem -> onBackCancelMenuItem(fragment, menuItem));
        }
    }

    private static final boolean handleBackKey(Fragment fragment, View view, int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP. The down event is not
        // consumed, and the activity finishes on release, once per press.
        if (keyCode != 4) {
            return false;
        }
        Integer valueOf = keyEvent == null ? null : Integer.valueOf(keyEvent.getAction());
        if (valueOf != null && valueOf.intValue() == 1) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same test as handleBackKey, so back still closes the screen while a field has
     * focus.
     */
    private static final boolean handleInputBackKey(Fragment fragment, View v, int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4) {
            return false;
        }
        Integer valueOf = keyEvent == null ? null : Integer.valueOf(keyEvent.getAction());
        if (valueOf != null && valueOf.intValue() == 1) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    private static final void finishHostActivity(Fragment this_setupBackButtonForCancel, View it) {
        Activity activity = this_setupBackButtonForCancel.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns true for the cancel item even when the fragment is detached and nothing finishes, so
     * the click counts as handled either way.
     */
    private static final boolean onBackCancelMenuItem(Fragment this_setupBackButtonForCancel, MenuItem item) {
        if (item.getItemId() == R.id.editOfferCancel) {
            Activity activity = this_setupBackButtonForCancel.getActivity();
            if (activity != null) {
                activity.finish();
                return true;
            }
            return true;
        }
        return false;
    }

    public static final void setupCancelMenuItem(Fragment fragment, Toolbar toolbar) {
        toolbar.setOnMenuItemClickListener(menuItem -> onCancelMenuItem(fragment, menuItem));
    }

    private static final boolean onCancelMenuItem(Fragment this_setupCancelMenuItem, MenuItem item) {
        if (item.getItemId() == R.id.editOfferCancel) {
            Activity activity = this_setupCancelMenuItem.getActivity();
            if (activity != null) {
                activity.finish();
                return true;
            }
            return true;
        }
        return false;
    }

    public static final void setupProfileAndSettingsMenu(Fragment fragment, Toolbar toolbar, final ClickApplication app) {
        toolbar.setOnMenuItemClickListener(menuItem -> onProfileOrSettingsItemSelected(app, fragment, menuItem));
    }

    /**
     * Profile opens login when there is no user session and ProfileActivity otherwise. Settings
     * delegates to openSettings, and any other item returns false, unhandled.
     */
    private static final boolean onProfileOrSettingsItemSelected(ClickApplication app, Fragment this_setupProfileAndSettingsMenuItem, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.profile) {
            if (itemId != R.id.settings) {
                return false;
            }
            openSettings(this_setupProfileAndSettingsMenuItem);
            return true;
        } else if (app.getUserSession() == null) {
            // The cast requires the host activity to be MainActivity; any other host throws
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) this_setupProfileAndSettingsMenuItem.getActivity();
            if (mainActivity != null) {
                mainActivity.openLogin();
                return true;
            }
            return true;
        } else {
            // requireContext throws IllegalStateException when the fragment is detached, so the
            // getContext null check below is reached only while attached.
            Intent intent = new Intent(this_setupProfileAndSettingsMenuItem.requireContext(), ProfileActivity_.class);
            Context context = this_setupProfileAndSettingsMenuItem.getContext();
            if (context != null) {
                context.startActivity(intent);
                return true;
            }
            return true;
        }
    }

    public static final void setupSettingsMenuItem(Fragment fragment, Toolbar toolbar) {
        toolbar.setOnMenuItemClickListener(menuItem -> onSettingsItemSelected(fragment, menuItem));
    }

    private static final boolean onSettingsItemSelected(Fragment this_setupSettingsMenuItem, MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            openSettings(this_setupSettingsMenuItem);
            return true;
        }
        return false;
    }
}
