/*
 * Displays a time divider entry in the chat: onMessage takes a wrapped TimeMessage and puts its
 * ready-made time string into the single text view. That view must be assigned first, as
 * TimeMessageViewInflated does.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.util2.MessageListener;
import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.common.models.communication.message.TimeMessage;

public class TimeMessageView extends FrameLayout implements MessageListener {

    protected TextView timeTextView;

    public TimeMessageView(Context context) {
        this(context, null, 0);
    }

    public TimeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setTimeTextView(TimeMessage message) {
        getTimeTextView().setText(message.getTimeString());
    }

    @Override
    public void onMessage(MessageWrapper wrapper) {
        // The cast requires the wrapper to hold a TimeMessage; a chat Message here throws
        // ClassCastException.
        setTimeTextView((TimeMessage) wrapper.getMessage());
    }

    protected TextView getTimeTextView() {
        return timeTextView;
    }

    protected void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }
}
