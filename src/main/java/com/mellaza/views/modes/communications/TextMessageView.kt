/*
 * Shows a text message and its time, falling back to the system message label when the text is
 * empty. onMessage casts the wrapped message to Message and writes both child views, which a
 * subclass must have bound before the call.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.appcontext.StringResIds;
import com.mellaza.util2.MessageListener;
import com.mellaza.image.ViewUtils;
import com.mellaza.common.models.communication.message.Message;
import com.mellaza.common.models.communication.message.MessageWrapper;

/**
 * The type Text message view.
 */
open class TextMessageView : FrameLayout, MessageListener {

    /**
     * The Message text view.
     */
    protected lateinit open var messageTextView: TextView
    /**
     * The Time text view.
     */
    protected lateinit open var timeTextView: TextView

    /**
     * Instantiates a new Text message view.
     *
     */
    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0): super(context, attrs, defStyleAttr)



    /**
     * isEmpty is true only for a zero-length string, so text made only of spaces is shown as it is
     * and the label is not used.
     */
    private fun setMessageTextView(message: Message) {
        // Without text, the system message label is shown instead, or nothing
        if(message.text.isEmpty()) {
            (message.systemMessage?.run {
                // Unlike SystemMessageView, the label is shown alone. The run block yields Unit,
                // so the branch that clears the text runs only when systemMessage is null.
                messageTextView.text = label
            }) ?: run {
                messageTextView.text = ""
            }
        } else {
            messageTextView.text = message.text
        }
    }

    private fun setTimeTextView(message: Message) {
        // The time is formatted with the pattern HH:mm and then inserted into the
        // messageTimeFormat resource.
        timeTextView.text = context.getString(StringResIds.messageTimeFormat,ViewUtils.formatTime(this,"HH:mm",message.timeStamp))
    }

    override fun onMessage(wrapper: MessageWrapper) {
        val message = wrapper.message
        // A wrapped message of another type throws ClassCastException here, before either view is
        // changed.
        setMessageTextView(message as Message)
        setTimeTextView(message)
    }
}
