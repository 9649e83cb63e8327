package com.mellaza.extensions;

import android.os.Bundle;

import b.q.e_2;
import b.q.g_2;

public final class NavControllerExtensionsKt {
    // Navigates only when the current graph contains the destination.
    public static final void navigateIfDestinationExists(e_2 navController, int id_res, Bundle args, b.q.k navOptions, b.q.n.a_2 navigatorExtras) {
        g_2 graph = navController.d();
        if ((graph == null ? null : graph.l(id_res)) != null) {
            navController.j(id_res, args, navOptions, navigatorExtras);
        }
    }

    // Bits 2, 4 and 8 of the mask replace args, navOptions and navigatorExtras with null.
    public static void navigateIfDestinationExists$default(e_2 navController, int id_res, Bundle args, b.q.k navOptions, b.q.n.a_2 navigatorExtras, int mask, Object obj) {
        Bundle resolvedArgs;
        b.q.k resolvedNavOptions;
        b.q.n.a_2 resolvedExtras;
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
