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

import h.a.a.e.a_2;
import h.a.a.e.b_2;
import h.a.a.e.c_2;

import java.util.HashMap;
import java.util.Map;

public final class ChatMainFragment_ extends ChatFragment implements a_2, b_2 {

    private View rootView;

    private androidx.databinding.ViewDataBinding binding4;

    private final c_2 injector = new c_2();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initDependencies(final Bundle savedInstanceState) {
        c_2.b(this);
        readArguments();
        app = com.mellaza.MellaZa_.getInstance2();
    }

    private void readArguments() {
        Bundle args = e0();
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
    public void G1(View view, Bundle savedInstanceState) {
        super.G1(view, savedInstanceState);
        injector.a(this);
    }

    @Override()
    public void J(a_2 finder) {
        toolBar = (Toolbar) finder.u(R.id.toolbar);
        messageList = (RecyclerView) finder.u(R.id.messageList);
        chatInputBox = (EditText) finder.u(R.id.edittext_chatbox);
        this.chatSendButton = (AppCompatButton) finder.u(R.id.button_chatbox_send);
        this.locationHeaderView = (StationRouteView) finder.u(R.id.locationHeaderView);
        detailsHeaderView = (OfferCommunicationView) finder.u(R.id.detailsHeaderView);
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
        binding = (com.mellaza.databinding.FragmentChatMainBinding) binding4;
        initViews();
    }

    @Override()
    public void h1(Bundle savedInstanceState) {
        final c_2 previousInjector = c_2.c(injector);
        initDependencies(savedInstanceState);
        super.h1(savedInstanceState);
        c_2.c(previousInjector);
    }

    @Override()
    public android.view.View l1(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        rootView = super.l1(inflater, container, savedInstanceState);
        if (rootView == null) {
            binding4 = androidx.databinding.DataBindingUtil.inflate(android.view.LayoutInflater.from(Z()), R.layout.fragment_chat_main, container, false);
            rootView = binding4.z();
        }
        return rootView;
    }

    @Override()
    public void o1() {
        super.o1();
        rootView = null;
        binding4.O();
        binding4 = null;
        toolBar = null;
        messageList = null;
        chatInputBox = null;
        chatSendButton = null;
        locationHeaderView = null;
        detailsHeaderView = null;
    }

    @Override()
    public <T extends View> T u(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
