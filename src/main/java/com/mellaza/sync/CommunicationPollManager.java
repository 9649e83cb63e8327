package com.mellaza.sync;

import androidx.lifecycle.o;

import com.mellaza.ServiceLocator;
import com.mellaza.image.LogKt;
import com.mellaza.requests.CommunicationsCallback;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.message.Message;
import com.mellaza.utils.PeriodicRunner;

import e.Unit;
import e.a0.c.Function1;
import e.a0.d.Intrinsics;
import e.a0.d.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class CommunicationPollManager extends PeriodicRunner {
    private o<Communication[]> communications;
    private CommunicationsCallback listener;

    private static final class CommunicationPollTask implements Runnable {
        private final CommunicationPollManager manager;

        public CommunicationPollTask(CommunicationPollManager communicationPollManager) {
            Intrinsics.g(communicationPollManager, "updateManager");
            this.manager = communicationPollManager;
        }

        public final CommunicationPollManager getManager() {
            return this.manager;
        }

        @Override
        public void run() {
            final class CommunicationsSuccessHandler extends Lambda implements Function1 {
                CommunicationsSuccessHandler() {
                    super(1);
                }

                public final void handle(Communication[] communicationArr) {
                    Intrinsics.g(communicationArr, "it");
                    if (!(communicationArr.length == 0)) {
                        LogKt.logInfo("Received " + communicationArr.length + " Communications");
                        CommunicationsCallback listener = CommunicationPollManager.getListener(CommunicationPollTask.this.getManager());
                        if (listener != null) {
                            listener.onCommunicationsReceived(communicationArr);
                        }
                    }
                }

                @Override // e.a0.c.Function1
                public Object invoke(Object obj) {
                    handle((Communication[]) obj);
                    return Unit.INSTANCE;
                }
            }

            KovenantUiApi.successUi(ServiceLocator.Companion.getMessagingService().loadCommunications(false, CommunicationPollManager.getLastMessageId(this.manager)).getPromise(), new CommunicationsSuccessHandler());
        }
    }

    public static final Long getLastMessageId(CommunicationPollManager communicationPollManager) {
        return communicationPollManager.findLastMessageId();
    }

    public static final CommunicationsCallback getListener(CommunicationPollManager communicationPollManager) {
        return communicationPollManager.listener;
    }

    private final Long findLastMessageId() {
        Communication[] values;
        o<Communication[]> liveData = this.communications;
        if (liveData != null && (values = liveData.f()) != null) {
            for (Communication communication : values) {
                Message lastMessage = communication.getLastMessage();
                if (lastMessage != null) {
                    return lastMessage.getId();
                }
            }
        }
        return null;
    }

    public final void start(CommunicationsCallback communicationsCallback, o<Communication[]> communications) {
        Intrinsics.g(communicationsCallback, "listener");
        Intrinsics.g(communications, "communications");
        this.communications = communications;
        this.listener = communicationsCallback;
        super.start(new CommunicationPollTask(this), 8000, true);
    }
}
