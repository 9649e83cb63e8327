package com.mellaza.sync;

import com.mellaza.ClickApplication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.google.firebase.messaging.FirebaseMessaging;

import c.f.a.c.h.i_2;
import e.a0.d.DefaultConstructorMarker;
import e.a0.d.Intrinsics;

public final class FirebaseTokenRegistrar {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private static final void onTokenTask(ClickApplication clickApplication, i_2 task) {
            Intrinsics.g(clickApplication, "$app");
            Intrinsics.g(task, "task");
            if (!task.p() || task.l() == null) {
                LogKt.logWarning("Unable to get Firebase Instance ID");
                return;
            }
            String token = task.l().toString();
            LogKt.logInfo(Intrinsics.stringPlus("Received Token: ", token));
            clickApplication.setAuthToken(token);
            AuthenticationCredentials userSession = clickApplication.getUserSession();
            if (userSession != null) {
                userSession.setFcmToken(token);
            }
        }

        public final void register(ClickApplication clickApplication) {
            Intrinsics.g(clickApplication, "app");
            com.google.firebase.h_2.o(clickApplication);
            FirebaseMessaging.f().h().c(task -> onTokenTask(clickApplication, task));
        }
    }
}
