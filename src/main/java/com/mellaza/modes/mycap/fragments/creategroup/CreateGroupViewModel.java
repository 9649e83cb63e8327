/*
 * Holds the group form state (name, color and save progress) as LiveData that outlives the
 * fragment's view. save formats the color as a six-digit hex string, posts LOADING, and then asks
 * the contact repository to create a group, or to update the one given through setGroup. The
 * promise's success or failure comes back as SUCCESS or FAIL progress through Kovenant's UI
 * callbacks. If the name or color is null, save does nothing and posts no progress.
 */
package com.mellaza.modes.mycap.fragments.creategroup;

import androidx.lifecycle.ViewModel;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.api.contact.ContactRepository;
import com.mellaza.appcontext.LoadState;
import com.mellaza.listeners.RefreshableLiveData;
import com.mellaza.common.models.ProgressModel;
import com.mellaza.common.models.user.ContactGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.ui.KovenantUiApi;

public final class CreateGroupViewModel extends ViewModel {

    private final RefreshableLiveData<String> name;
    private final Lazy color$delegate;
    private ContactGroup group;
    private final ClickApplication app;
    private final RefreshableLiveData<ProgressModel<Exception>> progress;

    /**
     * Marks the save as succeeded; the repository's result is discarded and no data is attached.
     */
    public final class SuccessHandler extends Lambda implements Function1 {

        SuccessHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onSuccess(obj);
            return Unit.INSTANCE;
        }

        public final void onSuccess(Object it) {
            Intrinsics.checkNotNullParameter(it, "it");
            CreateGroupViewModel.this.getProgress().setValue(new ProgressModel(LoadState.SUCCESS, null));
        }
    }

    /**
     * Carries the exception as progress data so the fragment can show it.
     */
    public final class FailureHandler extends Lambda implements Function1 {

        FailureHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((Exception) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(Exception exc) {
            Intrinsics.checkNotNullParameter(exc, "it");
            CreateGroupViewModel.this.getProgress().setValue(new ProgressModel(LoadState.FAIL, exc));
        }
    }

    public CreateGroupViewModel(ClickApplication clickApplication) {
        Intrinsics.checkNotNullParameter(clickApplication, "app");
        this.app = clickApplication;
        this.name = new RefreshableLiveData<>(null);
        // The color LiveData is created on first getColor with a default value; the name starts as
        // null.
        this.color$delegate = LazyKt.lazy(DefaultColorHolder.instance);
        this.progress = new RefreshableLiveData<>();
    }

    public final RefreshableLiveData<Integer> getColor() {
        return (RefreshableLiveData) this.color$delegate.getValue();
    }

    public final ContactGroup getGroup() {
        return this.group;
    }

    public final RefreshableLiveData<String> getName() {
        return this.name;
    }

    public final RefreshableLiveData<ProgressModel<Exception>> getProgress() {
        return this.progress;
    }

    public final void save() {
        Deferred deferred;
        Integer colorValue = getColor().getValue();
        if (colorValue != null) {
            // Masking keeps the low 24 bits and drops alpha, so 0xFF336699 becomes "#336699".
            String hexColor = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(colorValue.intValue() & 16777215)}, 1));
            Intrinsics.checkNotNullExpressionValue(hexColor, "java.lang.String.format(this, *args)");
            String groupName = this.name.getValue();
            if (groupName != null) {
                this.progress.setValue(new ProgressModel<>(LoadState.LOADING, null));
                // With no group set a new one is created; otherwise the stored group is updated by
                // its id.
                if (this.group == null) {
                    deferred = ServiceLocator.Companion.getContactRepository().createGroup(groupName, hexColor);
                } else {
                    ContactRepository contactRepository = ServiceLocator.Companion.getContactRepository();
                    ContactGroup contactGroup = this.group;
                    Intrinsics.checkNotNull(contactGroup);
                    deferred = contactRepository.updateGroup(contactGroup.getId(), groupName, hexColor);
                }
                // The success handler is attached first and the failure handler to the promise
                // that results; both run on the UI thread, so setValue is legal there.
                KovenantUiApi.failUi(KovenantUiApi.successUi(deferred.getPromise(), new SuccessHandler()), new FailureHandler());
            }
        }
    }

    public final void setGroup(ContactGroup contactGroup) {
        this.group = contactGroup;
    }
}
