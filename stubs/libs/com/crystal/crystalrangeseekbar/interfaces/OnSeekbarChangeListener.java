// Stand-in for com.crystal:crystalrangeseekbar (not served by the registries): only what the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the value of a single-thumb seekbar while it changes. */
public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
