package com.mellaza.modes.communication.fragments.chat;

import com.mellaza.common.models.communication.message.MessageWrapper;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders MessageWrapper objects by ascending getTimeStamp value; sortAndPostMessages uses it to
 * lay out messages and separators chronologically.
 */
public final class MessageWrapperTimeComparator<T> implements java.util.Comparator<T> {

    @Override()
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((MessageWrapper) (a)).getTimeStamp(), ((MessageWrapper) (b)).getTimeStamp());
    }
}
