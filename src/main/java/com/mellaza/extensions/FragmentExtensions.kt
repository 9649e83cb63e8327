/*
 * Lets Kotlin code call the offer view model lookup and the toolbar and tagged-value helpers as
 * Fragment extensions. Each one forwards to the static function of the same name, with this
 * fragment as the first argument.
 */
@file:JvmName("FragmentKotlinExtensions")

package com.mellaza.extensions

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mellaza.modes.offer.OfferViewModel

/**
 * Kotlin forms of the [FragmentExtensionsKt] helpers.
 */
fun Fragment.getOfferViewModel(): OfferViewModel = FragmentExtensionsKt.getOfferViewModel(this)

fun Fragment.setupBackButtonForCancel(toolbar: Toolbar, vararg inputs: EditText) {
    // The spread operator hands the inputs on as the static function's varargs, in the same order.
    FragmentExtensionsKt.setupBackButtonForCancel(this, toolbar, *inputs)
}

fun Fragment.setupCancelMenuItem(toolbar: Toolbar) {
    FragmentExtensionsKt.setupCancelMenuItem(this, toolbar)
}

fun Fragment.setupSettingsMenuItem(toolbar: Toolbar) {
    FragmentExtensionsKt.setupSettingsMenuItem(this, toolbar)
}

fun Fragment.getTaggedValue(which: Int): Int? = FragmentExtensionsKt.getTaggedValue(this, which)
