package com.mellaza.sync;

import androidx.lifecycle.o;

import com.mellaza.ServiceLocator;
import com.mellaza.image.LiveDataKt;
import com.mellaza.requests.MessagesCallback;
import com.mellaza.common.models.communication.MessagesResponse;
import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.utils.PeriodicRunner;

import e.Unit;
import e.a0.c.Function1;
import e.a0.d.Intrinsics;
import e.a0.d.Lambda;

import java.util.List;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class MessagePollManager extends PeriodicRunner {
    private Long lastId;
    private MessagesCallback listener;
    private o<List<MessageWrapper>> messages;

    private static final class MessagePollTask implements Runnable {
        private final MessagePollManager manager;

        public MessagePollTask(MessagePollManager messagePollManager) {
            Intrinsics.g(messagePollManager, "updateManager");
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
                    Intrinsics.g(messagesResponse, "it");
                    MessagesCallback listener = MessagePollManager.getListener(MessagePollTask.this.getManager());
                    if (listener != null) {
                        listener.onMessagesReceived(messagesResponse);
                    }
                }

                @Override // e.a0.c.Function1
                public Object invoke(Object obj) {
                    handle((MessagesResponse) obj);
                    return Unit.INSTANCE;
                }
            }

            KovenantUiApi.successUi(ServiceLocator.Companion.getMessagingService().loadMessages(String.valueOf(MessagePollManager.getLastId(this.manager)), LiveDataKt.findMessageId(MessagePollManager.getMessages(this.manager))).getPromise(), new MessagesSuccessHandler());
        }
    }

    public static final Long getLastId(MessagePollManager messagePollManager) {
        return messagePollManager.lastId;
    }

    public static final MessagesCallback getListener(MessagePollManager messagePollManager) {
        return messagePollManager.listener;
    }

    public static final o getMessages(MessagePollManager messagePollManager) {
        return messagePollManager.messages;
    }

    public final void start(MessagesCallback messagesCallback, long lastId, o<List<MessageWrapper>> messages) {
        boolean isEmpty;
        Intrinsics.g(messagesCallback, "listener");
        Intrinsics.g(messages, "messages");
        this.lastId = Long.valueOf(lastId);
        this.messages = messages;
        this.listener = messagesCallback;
        MessagePollTask messagePollTask = new MessagePollTask(this);
        List<MessageWrapper> current = messages.f();
        if (current == null) {
            isEmpty = true;
        } else {
            isEmpty = current.isEmpty();
        }
        super.start(messagePollTask, 5000, isEmpty);
    }
}
