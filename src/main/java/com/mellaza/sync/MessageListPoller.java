/*
 * Invokes a listener's onAction on a period of 300000 through PeriodicRunner. start stores the
 * listener and schedules PollTask, which only forwards each tick.
 */
package com.mellaza.sync;

import com.mellaza.requests.ActionCallback;
import com.mellaza.utils.PeriodicRunner;

import kotlin.jvm.internal.Intrinsics;

public final class MessageListPoller extends PeriodicRunner {
    private ActionCallback listener;

    private static final class PollTask implements Runnable {
        private final MessageListPoller poller;

        public PollTask(MessageListPoller messageListPoller) {
            Intrinsics.checkNotNullParameter(messageListPoller, "updateManager");
            this.poller = messageListPoller;
        }

        @Override
        public void run() {
            // The listener is read on every tick, so a null listener makes the tick do nothing.
            ActionCallback listener = MessageListPoller.getListener(this.poller);
            if (listener != null) {
                listener.onAction();
            }
        }
    }

    public static final ActionCallback getListener(MessageListPoller messageListPoller) {
        return messageListPoller.listener;
    }

    public final void start(ActionCallback actionCallback) {
        Intrinsics.checkNotNullParameter(actionCallback, "listener");
        this.listener = actionCallback;
        super.start(new PollTask(this), 300000, true);
    }
}
