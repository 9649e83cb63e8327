package com.mellaza.modes.communication.fragments.chat;

import com.mellaza.common.models.communication.message.MessageWrapper;

import e.w.a_2;

public final class MessageWrapperTimeComparator<T> implements java.util.Comparator<T> {

    @Override()
    public final int compare(T a, T b) {
        return a_2.c(((MessageWrapper) (a)).getTimeStamp(), ((MessageWrapper) (b)).getTimeStamp());
    }
}
