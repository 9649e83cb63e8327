/*
 * Holds the state of a contact search: the latest result array, an observable loading flag and an
 * optional error listener. Each call to search first sets the previous search's cancel flag, then
 * starts a repository search whose success, failure and finish callbacks share a fresh flag, so
 * only the newest search can publish results, report an error or clear loading. A null query
 * clears results and loading at once and starts no request.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.RefreshableLiveData;
import com.mellaza.common.models.user.UserProfile;

import java.util.concurrent.atomic.AtomicBoolean;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class ContactSearchViewModel extends ViewModel {

    private final ClickApplication app;

    private RefreshableLiveData<UserProfile[]> contacts;
    private ObservableBoolean loading;
    private ErrorListener listener;
    /**
     * Cancel flag of the most recent search; null until the first non-null query arrives.
     */
    private AtomicBoolean searchCancelFlag;

    public ContactSearchViewModel(ClickApplication app) {
        super();
        this.app = app;
        this.loading = new ObservableBoolean();
        this.contacts = new RefreshableLiveData<>();
    }

    public final RefreshableLiveData<UserProfile[]> getContacts() {
        return contacts;
    }

    public final void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public final ErrorListener getListener() {
        return listener;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    public final void search(final String query) {
        // Callbacks of the previous search check this flag and drop their results
        AtomicBoolean cancelFlag = this.searchCancelFlag;
        if (cancelFlag != null) {
            cancelFlag.set(true);
        }
        // Null acts as a reset, and since the old search was cancelled just above, none of its
        // callbacks can overwrite this empty state later.
        if (query == null) {
            contacts.setValue(null);
            loading.set(false);
            return;
        }
        cancelFlag = new AtomicBoolean(false);
        this.searchCancelFlag = cancelFlag;
        loading.set(true);
        // The callbacks run on the UI thread through Kovenant, and the finish callback runs after
        // either success or failure, so loading is cleared in both cases.
        KovenantUiApi.alwaysUi(
                KovenantUiApi.failUi(
                        KovenantUiApi.successUi(
                                ServiceLocator.Companion.getContactRepository().searchContacts(query).getPromise(),
                                new SearchSuccessCallback(cancelFlag, this)
                        ),
                        new SearchFailureCallback(cancelFlag, this)
                ),
                new SearchFinishCallback(cancelFlag, this)
        );
    }
}
