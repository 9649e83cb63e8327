/*
 * Polls the communication repository on a fixed period and hands the communications it receives to
 * a listener. start stores the listener and the LiveData holding the current communications, then
 * schedules CommunicationPollTask through PeriodicRunner. Each run passes the repository a message
 * id found in that LiveData. On success, non-empty results go to the listener through Kovenant's
 * UI dispatcher.
 */
package com.mellaza.sync;

import androidx.lifecycle.MutableLiveData;

import com.mellaza.ServiceLocator;
import com.mellaza.image.LogKt;
import com.mellaza.requests.CommunicationsCallback;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.message.Message;
import com.mellaza.utils.PeriodicRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class CommunicationPollManager extends PeriodicRunner {
    /**
     * Set by start and never written here; it is read only to find the message id sent with each
     * poll.
     */
    private MutableLiveData<Communication[]> communications;
    private CommunicationsCallback listener;

    /**
     * The task holds the manager rather than copies of its fields, so each run sees the current
     * listener and LiveData.
     */
    private static final class CommunicationPollTask implements Runnable {
        private final CommunicationPollManager manager;

        public CommunicationPollTask(CommunicationPollManager communicationPollManager) {
            Intrinsics.checkNotNullParameter(communicationPollManager, "updateManager");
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
                    Intrinsics.checkNotNullParameter(communicationArr, "it");
                    // An empty array is dropped without logging, so the listener only receives
                    // non-empty results.
                    if (!(communicationArr.length == 0)) {
                        LogKt.logInfo("Received " + communicationArr.length + " Communications");
                        // The listener is read when the response arrives, not when the poll
                        // started.
                        CommunicationsCallback listener = CommunicationPollManager.getListener(CommunicationPollTask.this.getManager());
                        if (listener != null) {
                            listener.onCommunicationsReceived(communicationArr);
                        }
                    }
                }

                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object obj) {
                    handle((Communication[]) obj);
                    return Unit.INSTANCE;
                }
            }

            KovenantUiApi.successUi(ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, CommunicationPollManager.getLastMessageId(this.manager)).getPromise(), new CommunicationsSuccessHandler());
        }
    }

    /**
     * These static accessors let the nested task reach the manager's private state.
     */
    public static final Long getLastMessageId(CommunicationPollManager communicationPollManager) {
        return communicationPollManager.findLastMessageId();
    }

    public static final CommunicationsCallback getListener(CommunicationPollManager communicationPollManager) {
        return communicationPollManager.listener;
    }

    /**
     * Returns the last message id of the first communication, in array order, that has a last
     * message, not the highest id: [no message, 40, 55] gives 40. It returns null when the
     * LiveData or its value is null, or when no communication has a last message.
     */
    private final Long findLastMessageId() {
        Communication[] values;
        MutableLiveData<Communication[]> liveData = this.communications;
        if (liveData != null && (values = liveData.getValue()) != null) {
            for (Communication communication : values) {
                Message lastMessage = communication.getLastMessage();
                if (lastMessage != null) {
                    return lastMessage.getId();
                }
            }
        }
        return null;
    }

    public final void start(CommunicationsCallback communicationsCallback, MutableLiveData<Communication[]> communications) {
        Intrinsics.checkNotNullParameter(communicationsCallback, "listener");
        Intrinsics.checkNotNullParameter(communications, "communications");
        this.communications = communications;
        this.listener = communicationsCallback;
        // 8000 is the period handed to PeriodicRunner. The true flag is passed unconditionally
        // here, whereas MessagePollManager derives it from its message list.
        super.start(new CommunicationPollTask(this), 8000, true);
    }
}
