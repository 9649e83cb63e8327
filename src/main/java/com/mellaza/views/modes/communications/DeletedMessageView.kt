/*
 * Shows a placeholder row for a deleted message. onMessage casts the wrapped message to
 * DeletedMessage and puts the text it builds from the view's context into deletedTextView, a
 * lateinit field that a subclass must bind first.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.util2.MessageListener;
import com.mellaza.common.models.communication.message.DeletedMessage;
import com.mellaza.common.models.communication.message.MessageWrapper;

/**
 * The type Deleted message view.
 */
open class DeletedMessageView : FrameLayout, MessageListener {
    /**
     * The Deleted text view.
     */
    protected lateinit open var deletedTextView: TextView

    /**
     * Instantiates a new Deleted message view.
     *
     */
    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0): super(context, attrs, defStyleAttr)

    private fun setDeletedTextView(message: DeletedMessage){
        deletedTextView.text = message.getText(context)
    }

    override fun onMessage(wrapper: MessageWrapper) {
        // Any message that is not a DeletedMessage throws ClassCastException here.
        setDeletedTextView(wrapper.message as DeletedMessage)
    }
}
