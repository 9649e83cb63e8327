package com.mellaza.image

import android.Manifest
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * The toolbar's navigation button goes up in the fragment's navigation graph (or closes the
 * activity when there is nothing to go up to), after hiding the keyboard of the given inputs.
 */
fun Fragment.setupBackButton(toolbar: Toolbar, vararg inputs: EditText) {
    toolbar.setNavigationOnClickListener {
        inputs.forEach { it.hideKeyboard() }
        if (!NavHostFragment.findNavController(this).navigateUp()) {
            activity?.finish()
        }
    }
}

/**
 * Whether the app may read the device's precise location (asked for, with the coarse one, before
 * the search map follows the user).
 */
fun hasLocationPermission(fragment: Fragment): Boolean {
    val context = fragment.context ?: return false
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
