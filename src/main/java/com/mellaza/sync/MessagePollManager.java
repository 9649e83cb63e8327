/*
 * Polls the communication repository for messages and forwards each response to a listener. start
 * records the listener, a starting message id and the LiveData holding the current message list,
 * then schedules MessagePollTask through PeriodicRunner. Each run requests messages with the
 * stored id and a second id derived from that list. On success it passes the whole response to the
 * listener through Kovenant's UI dispatcher.
 */
package com.mellaza.sync;

import androidx.lifecycle.MutableLiveData;

import com.mellaza.ServiceLocator;
import com.mellaza.image.LiveDataKt;
import com.mellaza.requests.MessagesCallback;
import com.mellaza.common.models.communication.MessagesResponse;
import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.utils.PeriodicRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class MessagePollManager extends PeriodicRunner {
    /**
     * Set once in start and never updated from responses, so every poll sends the same starting
     * id.
     */
    private Long lastId;
    private MessagesCallback listener;
    private MutableLiveData<List<MessageWrapper>> messages;

    private static final class MessagePollTask implements Runnable {
        private final MessagePollManager manager;

        public MessagePollTask(MessagePollManager messagePollManager) {
            Intrinsics.checkNotNullParameter(messagePollManager, "updateManager");
            this.manager = messagePollManager;
        }

        public final MessagePollManager getManager() {
            return this.manager;
        }

        @Override
        public void run() {
            final class MessagesSuccessHandler extends Lambda implements Function1 {
                MessagesSuccessHandler() {
                    super(1);
                }

                public final void handle(MessagesResponse messagesResponse) {
                    Intrinsics.checkNotNullParameter(messagesResponse, "it");
                    // Unlike CommunicationPollManager, no emptiness check is made here: every
                    // successful response reaches the listener.
                    MessagesCallback listener = MessagePollManager.getListener(MessagePollTask.this.getManager());
                    if (listener != null) {
                        listener.onMessagesReceived(messagesResponse);
                    }
                }

                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object obj) {
                    handle((MessagesResponse) obj);
                    return Unit.INSTANCE;
                }
            }

            // The stored Long is sent as text, so 42 becomes "42". The list-derived id is computed
            // afresh on each run, so it follows changes to the LiveData.
            KovenantUiApi.successUi(ServiceLocator.Companion.getCommunicationRepository().getMessages(String.valueOf(MessagePollManager.getLastId(this.manager)), LiveDataKt.findMessageId(MessagePollManager.getMessages(this.manager))).getPromise(), new MessagesSuccessHandler());
        }
    }

    public static final Long getLastId(MessagePollManager messagePollManager) {
        return messagePollManager.lastId;
    }

    public static final MessagesCallback getListener(MessagePollManager messagePollManager) {
        return messagePollManager.listener;
    }

    public static final MutableLiveData getMessages(MessagePollManager messagePollManager) {
        return messagePollManager.messages;
    }

    public final void start(MessagesCallback messagesCallback, long lastId, MutableLiveData<List<MessageWrapper>> messages) {
        boolean isEmpty;
        Intrinsics.checkNotNullParameter(messagesCallback, "listener");
        Intrinsics.checkNotNullParameter(messages, "messages");
        this.lastId = Long.valueOf(lastId);
        this.messages = messages;
        this.listener = messagesCallback;
        MessagePollTask messagePollTask = new MessagePollTask(this);
        List<MessageWrapper> current = messages.getValue();
        // A list that was never set counts as empty, the same as an empty list.
        if (current == null) {
            isEmpty = true;
        } else {
            isEmpty = current.isEmpty();
        }
        // 5000 is the period, and the flag is true only when no messages are loaded yet.
        super.start(messagePollTask, 5000, isEmpty);
    }
}
