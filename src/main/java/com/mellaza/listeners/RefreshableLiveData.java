package com.mellaza.listeners;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData object that offers a method to re-emit its current value
 */
public final class RefreshableLiveData<T> extends MutableLiveData<T> {
    public RefreshableLiveData() {
    }

    public RefreshableLiveData(T value) {
        this();
        setValue(value);
    }

    /**
     * Sets the current value again.
     */
    public final void refresh() {
        // Notifies active observers again with the unchanged value; setValue requires the main
        // thread.
        setValue(getValue());
    }
}
