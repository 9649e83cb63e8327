/*
 * Holds one user's profile as LiveData plus a loading flag, keyed by a user id fixed at
 * construction. As a lifecycle observer it reloads on every ON_RESUME. loadProfile sets loading,
 * asks the user repository for the user and, on success, sets the result on the UI thread, then
 * clears loading whether or not the request succeeded.
 */
package com.mellaza.modes.settings.fragments.showprofile;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.mellaza.ServiceLocator;
import com.mellaza.common.models.user.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class ShowProfileViewModel extends ViewModel implements LifecycleObserver {
    private MutableLiveData<UserProfile> profile;
    private final String userId;
    private ObservableBoolean loading;

    /**
     * Seeds the LiveData with a profile that is already loaded and keys it by that profile's id as
     * a string, so the screen can show data before the first reload returns; profile must not be
     * null.
     */
    public ShowProfileViewModel(UserProfile profile) {
        this(String.valueOf(profile.getId()));
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile.setValue(profile);
    }

    public ShowProfileViewModel(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
        this.profile = new MutableLiveData<>();
        this.loading = new ObservableBoolean();
    }

    public final void loadProfile() {
        loading.set(true);
        // The always handler runs after both success and failure, so a failed request only resets
        // loading and leaves the previous profile in place.
        KovenantUiApi.successUi(ServiceLocator.Companion.getUserRepository().getUser(userId).getPromise(), new ProfileSuccessHandler()).always(new LoadingResetHandler());
    }

    private final class ProfileSuccessHandler extends Lambda<Unit> implements Function1<UserProfile, Unit> {
        ProfileSuccessHandler() {
            super(1);
        }

        public void handle(UserProfile it) {
            Intrinsics.checkNotNullParameter(it, "it");
            getProfile().setValue(it);
        }

        @Override
        public Unit invoke(UserProfile userProfile) {
            handle(userProfile);
            return Unit.INSTANCE;
        }
    }

    private final class LoadingResetHandler extends Lambda<Unit> implements Function0<Unit> {
        LoadingResetHandler() {
            super(0);
        }

        public final void invokeVoid() {
            getLoading().set(false);
        }

        @Override
        public Unit invoke() {
            invokeVoid();
            return Unit.INSTANCE;
        }
    }

    public final MutableLiveData<UserProfile> getProfile() {
        return profile;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        loadProfile();
    }
}
