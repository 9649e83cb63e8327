package com.mellaza;

/**
 * Ids of the data-binding variables (every layout binds one variable, viewModel); the same
 * numbers as DataBinderMapperImpl's InnerBrLookup.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
