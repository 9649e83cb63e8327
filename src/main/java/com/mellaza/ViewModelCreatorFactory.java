/*
 * Factory for ViewModelProvider that ignores the requested class and returns whatever the stored
 * Function0 creates, cast without checking to the requested type. Both the constructor and create
 * reject null arguments through Intrinsics.
 */
package com.mellaza;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelCreatorFactory<T> implements ViewModelProvider.Factory {
    private final Function0<T> creator;

    public ViewModelCreatorFactory(Function0<? extends T> creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = (Function0<T>) creator;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) (this.creator.invoke());
    }
}
