/*
 * Navigation wrappers that skip navigate calls the controller cannot resolve. A Kotlin
 * default-argument bridge fills omitted arguments with null before delegating.
 */
package com.mellaza.extensions;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

public final class NavControllerExtensionsKt {
    // Navigates only when the current destination has the action (or the current graph contains the destination).
    public static final void navigateIfDestinationExists(NavController navController, int id_res, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        NavGraph graph = navController.getGraph();
        NavDestination current = navController.getCurrentDestination();
        // NavController.navigate throws IllegalArgumentException for an id that is neither an
        // action of the current destination nor a known destination, so this guard drops such
        // calls. For action ids, it also ignores a repeated tap once navigation has left the
        // destination that owns the action.
        if ((current != null && current.getAction(id_res) != null) || (graph == null ? null : graph.findNode(id_res)) != null) {
            navController.navigate(id_res, args, navOptions, navigatorExtras);
        }
    }

    // Bits 2, 4 and 8 of the mask replace args, navOptions and navigatorExtras with null.
    public static void navigateIfDestinationExists$default(NavController navController, int id_res, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras, int mask, Object obj) {
        Bundle resolvedArgs;
        NavOptions resolvedNavOptions;
        Navigator.Extras resolvedExtras;
        if ((mask & 2) != 0) {
            resolvedArgs = null;
        } else {
            resolvedArgs = args;
        }
        if ((mask & 4) != 0) {
            resolvedNavOptions = null;
        } else {
            resolvedNavOptions = navOptions;
        }
        if ((mask & 8) != 0) {
            resolvedExtras = null;
        } else {
            resolvedExtras = navigatorExtras;
        }
        navigateIfDestinationExists(navController, id_res, resolvedArgs, resolvedNavOptions, resolvedExtras);
    }
}
