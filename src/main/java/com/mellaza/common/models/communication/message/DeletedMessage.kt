/*
 * Holds a string resource id for deleted-message text and resolves it to a string only when a
 * Context is supplied.
 */
package com.mellaza.common.models.communication.message

import android.content.Context
import com.mellaza.appcontext.StringResIds

data class DeletedMessage(private val text: Int = StringResIds.deletedMessageText) : BaseMessage() {
    fun getText(context: Context): String {
        return context.getString(text)
    }

}
