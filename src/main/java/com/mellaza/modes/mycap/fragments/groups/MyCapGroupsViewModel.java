/*
 * Holds the contact groups screen state: an observable loading flag, a refreshable live array of
 * contact groups and an optional ErrorListener. As a lifecycle observer it reloads the groups on
 * every ON_RESUME. loadGroups and deleteGroup each start a repository promise and react to its
 * outcome through Kovenant UI callbacks. A successful delete chains into loadGroups.
 */
package com.mellaza.modes.mycap.fragments.groups;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.RefreshableLiveData;
import com.mellaza.common.models.user.ContactGroup;

import kotlin.Unit;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class MyCapGroupsViewModel
    extends ViewModel
    implements LifecycleObserver
{

    private final ClickApplication app;

    private ObservableBoolean loading = new ObservableBoolean();

    private ErrorListener callback;

    private final RefreshableLiveData<ContactGroup[]> contactGroups = new RefreshableLiveData<>();

    public MyCapGroupsViewModel(ClickApplication app) {
        super();
        this.app = app;
    }

    public final void deleteGroup(ContactGroup group) {
        loading.set(true);
        // On success the list is reloaded, and loadGroups clears loading when it finishes. Only
        // the failure path clears loading here, then it reports the error if a callback is set.
        KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getContactRepository().deleteGroup(group.getId()).getPromise(), it -> {
            loadGroups();
            return Unit.INSTANCE;
        }
        ), it -> {
            getLoading().set(false);
            ErrorListener callback = getCallback();
            if (callback!= null) {
                callback.onError(it);
            }
            return Unit.INSTANCE;
        }
        );
    }

    public final ErrorListener getCallback() {
        return callback;
    }

    public final RefreshableLiveData<ContactGroup[]> getContactGroups() {
        return contactGroups;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    @OnLifecycleEvent(
        value = Lifecycle.Event.ON_RESUME
    )
    public final void onResume() {
        loadGroups();
    }

    public final void loadGroups() {
        loading.set(true);
        // The success handler publishes the fetched array and the failure handler passes the error
        // to the callback, if there is one. The always handler clears loading on both outcomes.
        KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getContactRepository().getGroups().getPromise(), it -> {
            getContactGroups().setValue(it);
            return Unit.INSTANCE;
        }
        ), it -> {
            ErrorListener callback = getCallback();
            if (callback!= null) {
                callback.onError(it);
            }
            return Unit.INSTANCE;
        }
        ), () -> {
            getLoading().set(false);
            return Unit.INSTANCE;
        }
        );
    }

    public final void setCallback(ErrorListener callback) {
        this.callback = callback;
    }

}
