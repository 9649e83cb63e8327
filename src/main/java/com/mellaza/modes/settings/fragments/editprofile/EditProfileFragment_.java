/*
 * Extends EditProfileFragment and wires it through the AndroidAnnotations view-change notifier.
 * onCreate installs this fragment's notifier while it registers itself, reads the profile
 * argument, sets the application and enables the options menu. onCreateView inflates the
 * edit-profile layout when the parent returns no view, and onViewCreated then triggers
 * onViewChanged, which looks up the toolbar, scroll view and form views by id before calling
 * setupToolbar. onDestroyView nulls every view reference, and the save menu item calls save().
 */
package com.mellaza.modes.settings.fragments.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.modes.settings.editprofile.EditProfileBusinessView;
import com.mellaza.views.modes.settings.editprofile.EditProfileContactView;
import com.mellaza.views.modes.settings.editprofile.EditProfileFormView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class EditProfileFragment_ extends EditProfileFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout; internalFindViewById returns null while it is unset, that is
     * before onCreateView and after onDestroyView.
     */
    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<>();

    /**
     * Runs while this fragment's notifier is the current one, so registerOnViewChangedListener
     * attaches this fragment to that notifier.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadProfileArgument();
        clickApplication = MellaZa_.getInstance();
        setHasOptionsMenu(true);
    }

    /**
     * Leaves profile unchanged when there are no arguments or no "profile" key.
     */
    private void loadProfileArgument() {
        Bundle args = getArguments();
        if ( args!= null) {
            if (args.containsKey("profile")) profile = (UserProfile) args.getParcelable("profile");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All lookups go through internalFindViewById on rootView, so they return null if the
        // layout lacks an id.
        this.toolBar = (Toolbar)finder.internalFindViewById(R.id.toolbar);
        this.scrollView = (NestedScrollView)finder.internalFindViewById(R.id.scrollView);
        this.inputContainer = (LinearLayout)finder.internalFindViewById(R.id.inputContainer);
        this.baseView = (EditProfileFormView)finder.internalFindViewById(R.id.editGeneralBaseView);
        this.additionalView = (EditProfileContactView)finder.internalFindViewById(R.id.editAdditionalInfoView);
        this.businessView = (EditProfileBusinessView)finder.internalFindViewById(R.id.editBusinessView);
        super.setupToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for the duration of injection and restores the
        // previous one afterwards, so the registration goes to this fragment's notifier alone.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_edit_profile only if the parent supplies no view; attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references after super lets the discarded view hierarchy be collected while
        // the fragment instance lives on.
        super.onDestroyView();
        this.rootView = null;
        this.toolBar = null;
        this.scrollView = null;
        this.inputContainer = null;
        this.baseView = null;
        this.additionalView = null;
        this.businessView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is consumed here by returning true; any other item is passed to the
        // parent.
        if (item.getItemId() == R.id.saveProfile) {
            this.save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
