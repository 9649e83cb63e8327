/*
 * Gives Kotlin callers null defaults for the optional arguments and passes all four values
 * unchanged to the static helper.
 */
@file:JvmName("NavControllerKotlinExtensions")

package com.mellaza.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * Kotlin form of [NavControllerExtensionsKt.navigateIfDestinationExists].
 */
fun NavController.navigateIfDestinationExists(id: Int, args: Bundle? = null, navOptions: NavOptions? = null, navigatorExtras: Navigator.Extras? = null) {
    NavControllerExtensionsKt.navigateIfDestinationExists(this, id, args, navOptions, navigatorExtras)
}
