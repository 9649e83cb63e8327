/*
 * Shows the open communications in two lists with a toolbar menu that leads to the archive. The
 * overridden getters return the toolbar and the two RecyclerViews, and each one throws if its
 * field has not been set yet. The data comes from the view model's primary communications:
 * loadCommunications asks for them, and observeCommunications passes each emitted list to
 * updateCommunications. A deleted communication goes through a confirmation dialog whose callback
 * archives it in the view model.
 */
package com.mellaza.modes.communication.fragments.communications;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.dialog.ArchiveConfirmDialog;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.listeners.CommunicationListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * The communications tab: the open (not archived) communications; a long press archives one.
 * Views are injected by [CommunicationsMainFragment_].
 */
public class CommunicationsMainFragment extends BaseCommunicationsFragment {
    protected Toolbar toolbar;
    protected RecyclerView myRequestsCommunicationList;
    protected RecyclerView myOffersCommunicationList;

    @Override
    protected Toolbar getToolBar() {
        if (toolbar == null) {
            // The helper always throws UninitializedPropertyAccessException, so the throw null
            // after it is never reached and only ends the branch.
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        return toolbar;
    }

    @Override
    protected RecyclerView getRequestsList() {
        if (myRequestsCommunicationList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myRequestsCommunicationList");
            throw null;
        }
        return myRequestsCommunicationList;
    }

    @Override
    protected RecyclerView getOffersList() {
        if (myOffersCommunicationList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myOffersCommunicationList");
            throw null;
        }
        return myOffersCommunicationList;
    }

    // The toolbar leads to the archive
    @Override
    public void initialize() {
        // The base setup runs first, before the menu is added to the toolbar.
        super.initialize();
        getToolBar().inflateMenu(R.menu.toolbar_communications);
        // The listener ignores which item was chosen, and returning true marks the click as
        // handled.
        getToolBar().setOnMenuItemClickListener(item -> {
            NavControllerExtensionsKt.navigateIfDestinationExists(NavHostFragment.findNavController(this),
                    R.id.action_communicationsMainFragment__to_communicationArchiveFragment_, null, null, null);
            return true;
        });
    }

    @Override
    public void observeCommunications() {
        // The fragment itself is the lifecycle owner, so lists arrive only while it is started,
        // and the observer is removed once it is destroyed.
        getViewModel().getPrimaryCommunications().observe(this, communications -> updateCommunications(this, communications));
    }

    @Override
    protected void loadCommunications() {
        getViewModel().loadPrimaryCommunications();
    }

    @Override
    public void onCommunicationDeleted(Communication communication) {
        if (communication != null) {
            // requireContext throws if the fragment is not attached. A null communication never
            // gets this far.
            Context context = requireContext();
            // The restore value from the dialog is unboxed to a boolean before it is passed to
            // archiveCommunication.
            CommunicationListener listener = (archivedCommunication, restore) ->
                    getViewModel().archiveCommunication(archivedCommunication, (boolean) restore);
            new ArchiveConfirmDialog(context, communication, false, listener);
        }
    }
}
