/*
 * Loads and changes a contact list: the user's own contacts or, when a ContactGroup is set, that
 * group's members. Each request comes from the ContactRepository of ServiceLocator and is handled
 * on the UI thread through Kovenant. loadContacts publishes its result in contacts, while
 * addContact and removeContact send the change and then load the list again. loading is true while
 * a request runs, and failures go to errorCallback if one is set.
 */
package com.mellaza.modes.mycap.fragments.contacts;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.api.contact.ContactRepository;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.RefreshableLiveData;

import kotlin.Unit;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * The user's contacts, or the members of {@link #getContactGroup()} when one is set.
 */
public final class MyCapContactsViewModel
    extends ViewModel
    implements LifecycleObserver
{

    private final ClickApplication app;

    /**
     * Bound by the view; an add or remove keeps it true through the reload that follows, until
     * that reload ends.
     */
    private final ObservableBoolean loading = new ObservableBoolean();

    private ErrorListener errorCallback;

    /**
     * Read at the start of each request, so it must be set before the first loadContacts; setting
     * it alone does not reload.
     */
    private ContactGroup contactGroup;

    /**
     * Holds the last successful result; a failed load leaves the previous list in place.
     */
    private final RefreshableLiveData<UserProfile[]> contacts = new RefreshableLiveData<>();

    public MyCapContactsViewModel(ClickApplication app) {
        super();
        this.app = app;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    public final RefreshableLiveData<UserProfile[]> getContacts() {
        return contacts;
    }

    public final ErrorListener getErrorCallback() {
        return errorCallback;
    }

    public final void setErrorCallback(ErrorListener errorCallback) {
        this.errorCallback = errorCallback;
    }

    public final ContactGroup getContactGroup() {
        return contactGroup;
    }

    public final void setContactGroup(ContactGroup contactGroup) {
        this.contactGroup = contactGroup;
    }

    public final void reload() {
        loadContacts();
    }

    public final void loadContacts() {
        ContactRepository repository = ServiceLocator.Companion.getContactRepository();
        ContactGroup group = contactGroup;
        // Example: with no group the user's contacts are requested; with a group whose id is 7,
        // only the members of group 7.
        Promise<UserProfile[], Exception> request = group == null
                ? repository.getContacts().getPromise()
                : repository.getGroupMembers(group.getId()).getPromise();
        // The always callback resets this after success and failure alike.
        loading.set(true);
        KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(request, it -> {
            contacts.setValue(it);
            return Unit.INSTANCE;
        }
        ), it -> {
            reportError(it);
            return Unit.INSTANCE;
        }
        ), () -> {
            loading.set(false);
            return Unit.INSTANCE;
        }
        );
    }

    public final void addContact(UserProfile profile) {
        ContactRepository repository = ServiceLocator.Companion.getContactRepository();
        ContactGroup group = contactGroup;
        // With no group the profile becomes one of the user's contacts; with a group it is added
        // to that group as a member.
        update(group == null
                ? repository.addContact(profile.getId()).getPromise()
                : repository.addGroupMember(group.getId(), profile.getId()).getPromise());
    }

    public final void removeContact(UserProfile profile) {
        ContactRepository repository = ServiceLocator.Companion.getContactRepository();
        ContactGroup group = contactGroup;
        update(group == null
                ? repository.removeContact(profile.getId()).getPromise()
                : repository.removeGroupMember(group.getId(), profile.getId()).getPromise());
    }

    // The list is loaded again once the change is saved
    private void update(Promise<ResultModel, Exception> request) {
        // Unlike loadContacts there is no always callback: on success loading stays true and the
        // reload resets it, on failure it is reset here.
        loading.set(true);
        KovenantUiApi.failUi(KovenantUiApi.successUi(request, it -> {
            loadContacts();
            return Unit.INSTANCE;
        }
        ), it -> {
            loading.set(false);
            reportError(it);
            return Unit.INSTANCE;
        }
        );
    }

    private void reportError(Exception error) {
        // Without a callback set, the error is dropped silently.
        ErrorListener callback = errorCallback;
        if (callback != null) {
            callback.onError(error);
        }
    }
}
