// Stand-in for com.crystal:crystalrangeseekbar (not served by the registries): only what the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told both values of a range seekbar while they change. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
