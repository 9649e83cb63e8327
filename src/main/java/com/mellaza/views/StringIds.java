package com.mellaza.views;

public final class StringIds {
    public static final int stringIdOne = 2131820565;
}
