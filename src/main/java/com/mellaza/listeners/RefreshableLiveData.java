package com.mellaza.listeners;

import androidx.lifecycle.o;

/**
 * LiveData object that offers a method to re-emit its current value
 */
public final class RefreshableLiveData<T> extends o<T> {
    public RefreshableLiveData() {
    }

    public RefreshableLiveData(T value) {
        this();
        n(value);
    }

    /**
     * Sets the current value again.
     */
    public final void refresh() {
        n(f());
    }
}
