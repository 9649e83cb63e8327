/*
 * Orders Message objects by ascending timestamp in milliseconds; addMessages uses it so incoming
 * messages are wrapped in time order.
 */
package com.mellaza.modes.communication.fragments.chat;

import com.mellaza.common.models.communication.message.Message;

import kotlin.comparisons.ComparisonsKt;

public final class MessageTimestampComparator<T> implements java.util.Comparator<T> {

    @Override()
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Message) (a)).getTimeStamp().getTime(), ((Message) (b)).getTimeStamp().getTime());
    }
}
