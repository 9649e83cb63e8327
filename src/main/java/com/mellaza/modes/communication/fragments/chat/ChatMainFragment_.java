/*
 * Extends ChatFragment with view injection, argument reading and data-binding inflation for the
 * chat screen. onCreate registers the fragment with its own notifier and reads the arguments.
 * onCreateView inflates the layout if the parent returns no view. onViewCreated then triggers
 * onViewChanged, which looks up views, wires two click handlers, hands over the binding and calls
 * initViews. onDestroyView drops the view references again.
 */
package com.mellaza.modes.communication.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.views.modes.communications.OfferCommunicationView;
import com.mellaza.views.modes.communications.StationRouteView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChatMainFragment_ extends ChatFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private androidx.databinding.ViewDataBinding binding4;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Runs while injector is the installed notifier, so the registration below attaches this
     * fragment to injector; the argument setters run before ChatFragment.onCreate.
     */
    private void initDependencies(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        app = com.mellaza.MellaZa_.getInstance();
    }

    /**
     * Each known key is handed to its setter, and a missing key passes null instead; a null
     * arguments Bundle skips every setter.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("key_communication_id")) {
                setConversationId(((Long) args.getSerializable("key_communication_id")));
            } else {
                setConversationId(null);
            }
            if (args.containsKey("key_communication")) {
                setCommunication(((Communication) args.getParcelable("key_communication")));
            } else {
                setCommunication(null);
            }
            if (args.containsKey("key_from_com_live_data")) {
                observeCommunication(((Boolean) args.getSerializable("key_from_com_live_data")));
            } else {
                observeCommunication(null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for listeners registered on injector, so the view lookup happens
        // only once the view hierarchy exists.
        injector.notifyViewChanged(this);
    }

    @Override()
    public void onViewChanged(HasViews finder) {
        toolBar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        messageList = (RecyclerView) finder.internalFindViewById(R.id.messageList);
        chatInputBox = (EditText) finder.internalFindViewById(R.id.edittext_chatbox);
        this.chatSendButton = (AppCompatButton) finder.internalFindViewById(R.id.button_chatbox_send);
        this.locationHeaderView = (StationRouteView) finder.internalFindViewById(R.id.locationHeaderView);
        detailsHeaderView = (OfferCommunicationView) finder.internalFindViewById(R.id.detailsHeaderView);
        // Views absent from the layout stay null and get no click handler.
        if (this.chatSendButton != null) {
            chatSendButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override()
                public void onClick(android.view.View view) {
                    sendMessage();
                }
            });
        }
        if (this.locationHeaderView != null) {
            locationHeaderView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override()
                public void onClick(android.view.View view) {
                    hidePullAnimator();
                }
            });
        }
        // The binding is assigned and initViews called only after every view field is set, so
        // initViews sees the found views.
        binding = (com.mellaza.databinding.ChatFragmentBinding) binding4;
        initViews();
    }

    @Override()
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's injector for dependency setup and the parent's onCreate, then
        // restores the previous notifier so later registrations go elsewhere.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override()
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Only when ChatFragment supplies no view is fragment_chat_main inflated through
        // DataBindingUtil, keeping its binding in binding4; it is not attached to container,
        // leaving that to the fragment framework.
        if (rootView == null) {
            binding4 = androidx.databinding.DataBindingUtil.inflate(android.view.LayoutInflater.from(getActivity()), R.layout.fragment_chat_main, container, false);
            rootView = binding4.getRoot();
        }
        return rootView;
    }

    @Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references after the parent's teardown lets the old view hierarchy and
        // binding be collected while the fragment stays alive.
        rootView = null;
        binding4.unbind();
        binding4 = null;
        toolBar = null;
        messageList = null;
        chatInputBox = null;
        chatSendButton = null;
        locationHeaderView = null;
        detailsHeaderView = null;
    }

    @Override()
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which the null checks in
        // onViewChanged tolerate.
        return rootView == null ? null : rootView.findViewById(id);
    }
}
