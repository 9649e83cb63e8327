/*
 * Key listener that calls onEnterPressed when Enter is released and consumes only that event; all
 * other events, including Enter going down, return false.
 */
package com.mellaza.requests;

import android.view.KeyEvent;
import android.view.View;

public interface EnterKeyListener extends View.OnKeyListener {
    void onEnterPressed();

    @Override
    default boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent != null
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            onEnterPressed();
            return true;
        }

        return false;
    }
}
