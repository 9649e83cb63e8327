/*
 * Callback interface that receives the changed text as a String.
 */
package com.mellaza.listeners;

public interface TextListener {
    void onTextChanged(String text);
}
