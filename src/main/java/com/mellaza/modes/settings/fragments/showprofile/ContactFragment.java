/*
 * Shows a user's profile card, either the signed-in user's own profile or another user's chosen by
 * id, and offers navigation to edit it or to view the profile picture. The Companion builds the
 * concrete ShowProfileFragment_ subclass and stores its options in an argument Bundle. onCreate
 * picks a ShowProfileViewModel from those arguments and registers it as a lifecycle observer. The
 * subclass fills the protected view fields and then calls initViews, which reads the display
 * flags, sets up the toolbar, binds the view model and observes its profile LiveData, whose
 * updates feed applyProfile. The ownProfile and alwaysShowToolbar flags decide toolbar visibility,
 * menu contents and which navigation action opens the picture.
 */
package com.mellaza.modes.settings.fragments.showprofile;

import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.FragmentNavigatorExtrasKt;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.FragmentKt;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.databinding.ShowProfileFragmentBinding;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.overview.OverViewFragment;
import com.mellaza.modes.settings.activities.NavHostSettingsActivity;
import com.mellaza.utils.ScrollDownIndicatorAnimator;
import com.mellaza.views.BaseCardLayout;
import com.mellaza.views.modes.overview.OverviewScrollDownLayout;
import com.mellaza.views.modes.settings.showprofile.CompanyInfoView;
import com.mellaza.views.modes.settings.showprofile.ContactInfoView;
import com.mellaza.views.modes.settings.showprofile.ProfileInfoBaseView;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Each getter for a protected view, binding or app field throws the uninitialized-property
 * exception while that field is null, so these members may only be used after the subclass has
 * assigned them and, for views, before it clears them in onDestroyView.
 */
public class ContactFragment extends Fragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    protected ContactInfoView additionalInfoView;
    protected ClickApplication app;
    private ScrollDownIndicatorAnimator scrollAnimator;
    protected ProfileInfoBaseView baseProfileView;
    protected BaseCardLayout backgroundContainer;
    protected ShowProfileFragmentBinding binding;
    protected CompanyInfoView businessInfoView;
    protected Guideline guideLine;
    protected OverviewScrollDownLayout scrollDownIndicator;
    protected ScrollView scrollView;
    protected Toolbar toolBar;
    /**
     * Set in initViews from the arguments; it keeps the toolbar visible for other users' profiles,
     * and in that case applyProfile also puts the user's name in the title.
     */
    private boolean alwaysShowToolbar;
    /**
     * Set to true only in initViewModel when no user id argument was given; with a user id it
     * keeps its default false.
     */
    private boolean ownProfile;
    public ShowProfileViewModel profileViewModel;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Applies defaults for the arguments whose bit is set in mask: bit 2 resets noBackground
         * and bit 4 resets alwaysShowToolbar to false. For example, mask 6 yields
         * newInstance(userId, false, false) whatever was passed in; marker is not read.
         */
        public static ShowProfileFragment_ newInstanceWithDefaults$default(Companion companion, String userId, boolean noBackground, boolean alwaysShowToolbar, int mask, Object marker) {
            if ((mask & 2) != 0) {
                noBackground = false;
            }
            if ((mask & 4) != 0) {
                alwaysShowToolbar = false;
            }
            return companion.newInstance(userId, noBackground, alwaysShowToolbar);
        }

        /**
         * Returns the concrete subclass, not ContactFragment itself, with the three values stored
         * under the keys that initViewModel and initViews later read; a null userId makes the
         * check throw.
         */
        public final ShowProfileFragment_ newInstance(String userId, boolean noBackground, boolean alwaysShowToolbar) {
            Intrinsics.checkNotNullParameter(userId, "userId");
            ShowProfileFragment_ fragment = new ShowProfileFragment_();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("showProfile_userId_key", userId),
                    TuplesKt.to("showProfile_noBackground_key", noBackground),
                    TuplesKt.to("showProfile_alwaysShowToolbar_key", alwaysShowToolbar)));
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must be set before it is added as an observer, because
        // getProfileViewModel throws while the field is unset; as an observer it reloads the
        // profile on each resume.
        initViewModel();
        getLifecycle().addObserver(getProfileViewModel());
    }

    /**
     * Chooses one of three creators in order: the user id argument, else the session's stored
     * profile, else the session's stored user id; the last two mark the fragment as showing its
     * own profile. ViewModelProviders scoped to this fragment returns an already stored
     * ShowProfileViewModel when one exists, so a creator runs only when none is stored.
     */
    public void initViewModel() {
        Bundle arguments = getArguments();
        Unit unit = null;
        String userId;
        Unit userIdUnit;
        // A null arguments Bundle or a missing userId key both fall through to the own-profile
        // branch.
        if (arguments != null && (userId = arguments.getString("showProfile_userId_key")) != null) {
            UserIdViewModelCreator userIdViewModelCreator = new UserIdViewModelCreator(userId);
            ViewModel viewModel = ViewModelProviders.of(this, new ViewModelCreatorFactory<>(userIdViewModelCreator)).get(ShowProfileViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
            setProfileViewModel((ShowProfileViewModel) viewModel);
            userIdUnit = Unit.INSTANCE;
        } else {
            userIdUnit = null;
        }
        // userIdUnit only records that the first branch ran; null means no user id was passed.
        if (userIdUnit == null) {
            setOwnProfile(true);
            AuthenticationCredentials storedCredentials = getApp().getUserSession();
            // A signed-in session is required here; without one the check throws.
            Intrinsics.checkNotNull(storedCredentials);
            UserProfile profile = storedCredentials.getProfile();
            if (profile != null) {
                ProfileViewModelCreator profileViewModelCreator = new ProfileViewModelCreator(profile);
                ViewModel viewModel2 = ViewModelProviders.of(this, new ViewModelCreatorFactory<>(profileViewModelCreator)).get(ShowProfileViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel2, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
                setProfileViewModel((ShowProfileViewModel) viewModel2);
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                // Falls back to the stored user id when the session holds no profile
                final class ViewModelCreator extends Lambda<ShowProfileViewModel> implements Function0<ShowProfileViewModel> {
                    ViewModelCreator() {
                        super(0);
                    }

                    @Override
                    public final ShowProfileViewModel invoke() {
                        // Runs inside the factory when the model is created, so the session is
                        // read again at that moment; a missing session or user id throws.
                        AuthenticationCredentials storedCredentials3 = ContactFragment.this.getApp().getUserSession();
                        Intrinsics.checkNotNull(storedCredentials3);
                        String ownUserId = storedCredentials3.getUserId();
                        Intrinsics.checkNotNull(ownUserId);
                        return new ShowProfileViewModel(ownUserId);
                    }
                }
                ViewModelCreator viewModelCreator = new ViewModelCreator();
                ViewModel viewModel3 = ViewModelProviders.of(this, new ViewModelCreatorFactory<>(viewModelCreator)).get(ShowProfileViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel3, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
                setProfileViewModel((ShowProfileViewModel) viewModel3);
            }
        }
    }

    /**
     * Pairs with the addObserver in onCreate; called from onDestroy so the view model stops
     * receiving this fragment's lifecycle events.
     */
    public void unregisterViewModel() {
        getLifecycle().removeObserver(getProfileViewModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterViewModel();
    }

    /**
     * Called by the subclass once the view fields and binding are assigned. It reads the argument
     * flags first, so the toolbar is settled before the profile is bound and observed.
     */
    public void initViews() {
        Bundle arguments = getArguments();
        // Only an explicit true under the noBackground key clears the card background; null
        // arguments or false keep it.
        if (Intrinsics.areEqual(arguments == null ? null : Boolean.valueOf(arguments.getBoolean("showProfile_noBackground_key", false)), Boolean.TRUE)) {
            getBackgroundContainer().resetBackground();
        }
        Bundle arguments2 = getArguments();
        setAlwaysShowToolbar(arguments2 == null ? false : arguments2.getBoolean("showProfile_alwaysShowToolbar_key", false));
        // The toolbar is hidden only for another user's profile without the alwaysShowToolbar
        // flag. For example, the own profile with the flag false still gets the toolbar and its
        // edit menu.
        if (!isOwnProfile() && !isAlwaysShowToolbar()) {
            getToolBar().setVisibility(View.GONE);
        } else {
            setupToolbar();
        }
        bindViewModel();
        observeProfile();
        getBaseProfileView().getProfileImageView().setOnClickListener(view -> onProfileImageClicked(this, view));
        Fragment parentFragment = getParentFragment();
        // The scroll-down indicator and its animator are set up only when this fragment is nested
        // in an OverViewFragment; elsewhere the indicator's visibility is left unchanged.
        if ((parentFragment instanceof OverViewFragment ? (OverViewFragment) parentFragment : null) != null) {
            getScrollDownIndicator().setVisibility(View.VISIBLE);
            Lifecycle lifecycle = getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "this.lifecycle");
            setScrollAnimator(new ScrollDownIndicatorAnimator(lifecycle, getScrollView(), getScrollDownIndicator()));
        }
    }

    public boolean isAlwaysShowToolbar() {
        return this.alwaysShowToolbar;
    }

    public void setAlwaysShowToolbar(boolean z) {
        this.alwaysShowToolbar = z;
    }

    public boolean isOwnProfile() {
        return this.ownProfile;
    }

    public void setOwnProfile(boolean z) {
        this.ownProfile = z;
    }

    /**
     * The edit menu is inflated only for the own profile. The navigation listener set to this is
     * replaced right after: inside a NavHostSettingsActivity by a listener that calls the
     * activity's back press, elsewhere by whatever setupBackButton installs on the toolbar.
     */
    private void setupToolbar() {
        if (isOwnProfile()) {
            getToolBar().inflateMenu(R.menu.toolbar_show_profile);
        }
        getToolBar().setNavigationOnClickListener(this);
        getToolBar().setOnMenuItemClickListener(this);
        if (getActivity() instanceof NavHostSettingsActivity) {
            getToolBar().setNavigationOnClickListener(view -> setupToolbar$lambda$0(this, view));
        } else {
            FragmentKt.setupBackButton(this, getToolBar());
        }
    }

    /**
     * Does nothing when the fragment is detached, because getActivity then returns null.
     */
    private static void setupToolbar$lambda$0(ContactFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the fade set by openProfilePicture, so that fade does not stay attached after the
        // fragment leaves the foreground.
        setSharedElementEnterTransition(null);
    }

    public void bindViewModel() {
        getBinding().setViewModel(getProfileViewModel());
    }

    public void observeProfile() {
        // Observes with the fragment as lifecycle owner, so delivery follows the fragment's
        // lifecycle; each new profile is checked again with isCurrentUser instead of reusing the
        // ownProfile field.
        getProfileViewModel().getProfile().observe(this, newProfile -> observeProfile$lambda$1(this, newProfile));
    }

    private static void observeProfile$lambda$1(ContactFragment this$0, UserProfile newProfile) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(newProfile, "newProfile");
        this$0.applyProfile(newProfile, this$0.getApp().isCurrentUser(newProfile));
    }

    /**
     * isOwnProfile here comes from the application's isCurrentUser check and can differ from the
     * ownProfile field, for example when a user id argument names the signed-in user.
     */
    private void applyProfile(UserProfile profile, boolean isOwnProfile) {
        getBaseProfileView().bind(profile, isOwnProfile);
        getAdditionalInfoView().bind(profile);
        getBusinessInfoView().bind(profile);
        // Another user's name goes into the title only when the toolbar is forced visible; for the
        // own profile the title is left unchanged.
        if (isAlwaysShowToolbar() && !isOwnProfile) {
            getToolBar().setTitle(profile.getFullNameString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the guideline so it runs after layout, when the view and the overview's bars
        // have measured sizes.
        getGuideLine().post(() -> onResume$lambda$4(this));
    }

    // Lines the guideline up with the visible area below the parent overview's bars
    private static void onResume$lambda$4(ContactFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Fragment fragment = this$0.getParentFragment();
        OverViewFragment overViewFragment = fragment instanceof OverViewFragment ? (OverViewFragment) fragment : null;
        if (overViewFragment != null) {
            View view = this$0.getView();
            if (view != null) {
                ConstraintLayout.LayoutParams leftLayoutParams = null;
                ViewGroup.LayoutParams layoutParams = this$0.getGuideLine().getLayoutParams();
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    leftLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                }
                if (leftLayoutParams != null) {
                    // guideBegin is the view height minus the barrier's y position less the
                    // toolbar and tab heights, with the float result truncated to int. For
                    // example, height 1200, barrier y 400, toolbar 100 and tabs 80 give 1200 -
                    // (400 - 100 - 80) = 980.
                    leftLayoutParams.guideBegin = (int) (view.getHeight() - (overViewFragment.getBarrier().getY() - overViewFragment.getToolBar().getHeight() - overViewFragment.getTabLayout().getHeight()));
                }
                this$0.getGuideLine().setLayoutParams(leftLayoutParams);
            }
        }
    }

    private static void onProfileImageClicked(ContactFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openProfilePicture();
    }

    /**
     * The profile image is shared under the name profileImage and faded out within 10 ms, so only
     * the transitioning copy is visible. Own profiles pass the whole profile under profile and use
     * the own-profile action. Other profiles pass only the image URL under picture-url, so the
     * bundle stays empty when the profile or its URL has not loaded yet.
     */
    public void openProfilePicture() {
        FragmentNavigator.Extras extras = FragmentNavigatorExtrasKt.FragmentNavigatorExtras(TuplesKt.to(getBaseProfileView().getProfileImageView(), "profileImage"));
        getBaseProfileView().getProfileImageView().animate().alpha(0.0f).setDuration(10L).start();
        Bundle navigationArgs = new Bundle();
        if (isOwnProfile()) {
            UserProfile userProfile = (UserProfile) getProfileViewModel().getProfile().getValue();
            if (userProfile != null) {
                navigationArgs.putParcelable("profile", userProfile);
            }
        } else {
            UserProfile userProfile2 = (UserProfile) getProfileViewModel().getProfile().getValue();
            if (userProfile2 != null) {
                String imageUrl = userProfile2.getImageUrl();
                if (imageUrl != null) {
                    navigationArgs.putString("picture-url", imageUrl);
                }
            }
        }
        // The fade excludes the toolbar, so the toolbar is not animated by this enter transition.
        Transition choosedTransition = new Fade().excludeTarget(R.id.toolbar, true);
        setSharedElementEnterTransition(choosedTransition);
        NavController findNavController = NavHostFragment.findNavController(this);
        int i = R.id.action_to_profilePictureFragment;
        if (isOwnProfile()) {
            i = R.id.action_showProfileFragment__to_profilePictureFragment;
        }
        // The shared-element extras let the image animate into the picture screen.
        NavControllerExtensionsKt.navigateIfDestinationExists(findNavController, i, navigationArgs, null, extras);
    }

    /**
     * Like the other getters below, it throws instead of returning null while the field is unset,
     * for example before onViewChanged or after onDestroyView; the trailing return is never
     * reached.
     */
    protected BaseCardLayout getBackgroundContainer() {
        BaseCardLayout backgroundLayout = this.backgroundContainer;
        if (backgroundLayout != null) {
            return backgroundLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("backgroundContainer");
        return null;
    }

    /**
     * app is assigned in the subclass's onCreate before super.onCreate, so initViewModel can read
     * the user session through it.
     */
    protected ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication != null) {
            return clickApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        return null;
    }

    protected Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        return null;
    }

    protected ScrollView getScrollView() {
        ScrollView scrollView2 = this.scrollView;
        if (scrollView2 != null) {
            return scrollView2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        return null;
    }

    protected Guideline getGuideLine() {
        Guideline guideline = this.guideLine;
        if (guideline != null) {
            return guideline;
        }
        Intrinsics.throwUninitializedPropertyAccessException("guideLine");
        return null;
    }

    protected ProfileInfoBaseView getBaseProfileView() {
        ProfileInfoBaseView profileInfoBaseView = this.baseProfileView;
        if (profileInfoBaseView != null) {
            return profileInfoBaseView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("baseProfileView");
        return null;
    }

    protected ContactInfoView getAdditionalInfoView() {
        ContactInfoView contactInfoView = this.additionalInfoView;
        if (contactInfoView != null) {
            return contactInfoView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("additionalInfoView");
        return null;
    }

    protected CompanyInfoView getBusinessInfoView() {
        CompanyInfoView companyInfoView = this.businessInfoView;
        if (companyInfoView != null) {
            return companyInfoView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("businessInfoView");
        return null;
    }

    protected OverviewScrollDownLayout getScrollDownIndicator() {
        OverviewScrollDownLayout overviewScrollDownLayout = this.scrollDownIndicator;
        if (overviewScrollDownLayout != null) {
            return overviewScrollDownLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollDownIndicator");
        return null;
    }

    /**
     * Holds the animator created in initViews when the parent is an OverViewFragment, keeping a
     * reference to it for as long as the fragment lives.
     */
    public void setScrollAnimator(ScrollDownIndicatorAnimator value) {
        this.scrollAnimator = value;
    }

    protected ShowProfileFragmentBinding getBinding() {
        ShowProfileFragmentBinding showProfileFragmentBinding = this.binding;
        if (showProfileFragmentBinding != null) {
            return showProfileFragmentBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public ShowProfileViewModel getProfileViewModel() {
        ShowProfileViewModel showProfileViewModel = this.profileViewModel;
        if (showProfileViewModel != null) {
            return showProfileViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
        return null;
    }

    /**
     * Rejects null, so getProfileViewModel can only throw before the first assignment.
     */
    public void setProfileViewModel(ShowProfileViewModel showProfileViewModel) {
        Intrinsics.checkNotNullParameter(showProfileViewModel, "<set-?>");
        this.profileViewModel = showProfileViewModel;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if ((activity instanceof NavHostSettingsActivity ? (NavHostSettingsActivity) activity : null) == null) {
            NavHostFragment.findNavController(this).navigateUp();
            return;
        }
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            activity2.onBackPressed();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item == null) {
            return false;
        }
        if (item.getItemId() != R.id.editProfile) {
            return false;
        }
        if (getProfileViewModel().getProfile().getValue() == null) {
            return false;
        }
        Bundle navArgs = new Bundle();
        navArgs.putParcelable("profile", getProfileViewModel().getProfile().getValue());
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_showProfileFragment__to_editProfileFragment_, navArgs, null, null, 12, null);
        return true;
    }
}
