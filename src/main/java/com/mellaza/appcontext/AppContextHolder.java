/*
 * Keeps one Context in a public static field shared across the app, written by the companion's
 * setContext or by direct assignment, and read by getContext. setContext must run before any
 * getContext call, because an unset field makes getContext throw an uninitialized-property
 * exception instead of returning null.
 */
package com.mellaza.appcontext;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppContextHolder {
    public static final CompanionObject Companion = new CompanionObject(null);
    public static Context unsafeContext;

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker marker) {
            this();
        }

        public final Context getContext() {
            Context context = AppContextHolder.unsafeContext;
            if (context != null) {
                return context;
            }
            Intrinsics.throwUninitializedPropertyAccessException("unsafeContext");
            throw null;
        }

        public final void setContext(Context context) {
            AppContextHolder.unsafeContext = context;
        }
    }
}
