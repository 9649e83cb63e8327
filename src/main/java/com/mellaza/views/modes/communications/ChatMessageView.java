/*
 * Renders one chat message into three child views: body text, a read-state arrow and a timestamp.
 * onMessage unwraps the message and fills each child in turn. The children live in protected
 * fields that start null, so they must be assigned before any message arrives, as
 * ChatMessageViewInflated does when it binds its layout.
 */
package com.mellaza.views.modes.communications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mellaza.appcontext.StringResIds;
import com.mellaza.util2.MessageListener;
import com.mellaza.image.ViewUtils;
import com.mellaza.common.models.communication.message.Message;
import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.views.DrawableIds;

import java.util.Optional;

public class ChatMessageView extends FrameLayout implements MessageListener {

    protected TextView messageTextView;

    protected ImageView arrowImageView;

    protected TextView timeTextView;

    public ChatMessageView(Context context) {
        this(context, null, 0);
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the read or unread arrow drawable from the message's read-from-partner flag; the
     * overload taking an ImageView is the plain field setter.
     */
    private void setArrowImageView(Message message) {
        if (message.getReadFromPartner()) {
            getArrowImageView().setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.ARROW_READ, null));
        } else {
            getArrowImageView().setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.ARROW_UNREAD, null));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setMessageTextView(Message message) {
        Optional.ofNullable(message.getSystemMessage())
                .ifPresentOrElse(systemMessage -> getMessageTextView().setText(systemMessage.getLabel() + " " + message.getText()),
                        () -> getMessageTextView().setText(""));
    }

    private void setTimeTextView(Message message) {
        // Passes the HH:mm pattern and the message timestamp to ViewUtils.formatTime, then places
        // the result into the messageTimeFormat string resource.
        getTimeTextView().setText(getContext().getString(StringResIds.messageTimeFormat, ViewUtils.formatTime(this, "HH:mm", message.getTimeStamp())));
    }

    @Override
    public void onMessage(MessageWrapper wrapper) {
        // The wrapper must hold a Message; any other payload type makes this cast throw
        // ClassCastException.
        Message message = (Message) wrapper.getMessage();
        setMessageTextView(message);
        setArrowImageView(message);
        setTimeTextView(message);
    }

    protected ImageView getArrowImageView() {
        return arrowImageView;
    }

    protected TextView getMessageTextView() {
        return messageTextView;
    }

    protected TextView getTimeTextView() {
        return timeTextView;
    }

    protected void setArrowImageView(ImageView arrowImageView) {
        this.arrowImageView = arrowImageView;
    }

    protected void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    protected void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }
}
