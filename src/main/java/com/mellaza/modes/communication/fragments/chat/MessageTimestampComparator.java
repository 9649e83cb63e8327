package com.mellaza.modes.communication.fragments.chat;

import com.mellaza.common.models.communication.message.Message;

import e.w.a_2;

public final class MessageTimestampComparator<T> implements java.util.Comparator<T> {

    @Override()
    public final int compare(T a, T b) {
        return a_2.c(((Message) (a)).getTimeStamp().getTime(), ((Message) (b)).getTimeStamp().getTime());
    }
}
