package com.mellaza;

import androidx.lifecycle.t;
import androidx.lifecycle.u;

import e.a0.c.a_2;

public final class ViewModelCreatorFactory<T> implements u.b_2 {
    private final a_2<T> creator;

    public ViewModelCreatorFactory(a_2<? extends T> creator) {
        e.a0.d.j.g(creator, "creator");
        this.creator = (a_2<T>) creator;
    }

    @Override
    public <T extends t> T a(Class<T> modelClass) {
        e.a0.d.j.g(modelClass, "modelClass");
        return (T) (this.creator.invoke());
    }
}
