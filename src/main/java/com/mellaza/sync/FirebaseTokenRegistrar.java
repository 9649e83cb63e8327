/*
 * Registers the app for Firebase Cloud Messaging. register initializes Firebase for the
 * application and requests the messaging token asynchronously. The completion handler stores a
 * received token on the application and, if a user session exists, on that session too. A missing
 * Firebase configuration or a failed token request is only logged.
 */
package com.mellaza.sync;

import com.mellaza.ClickApplication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTokenRegistrar {
    // The class is named apart from its field so that Kotlin resolves FirebaseTokenRegistrar.Companion to the field
    public static final CompanionObject Companion = new CompanionObject(null);

    public static final class CompanionObject {
        private CompanionObject() {
        }

        /**
         * Takes the Kotlin default-constructor marker, which is ignored; the field initializer
         * passes null.
         */
        public CompanionObject(DefaultConstructorMarker marker) {
            this();
        }

        private static final void onTokenTask(ClickApplication clickApplication, Task<String> task) {
            Intrinsics.checkNotNullParameter(clickApplication, "$app");
            Intrinsics.checkNotNullParameter(task, "task");
            // A failed task or a null result is logged and leaves any previously stored token
            // unchanged.
            if (!task.isSuccessful() || task.getResult() == null) {
                LogKt.logWarning("Unable to get Firebase Instance ID");
                return;
            }
            String token = task.getResult().toString();
            LogKt.logInfo(Intrinsics.stringPlus("Received Token: ", token));
            clickApplication.setFcmToken(token);
            AuthenticationCredentials userSession = clickApplication.getUserSession();
            // Without a logged-in session, the token is kept only on the application.
            if (userSession != null) {
                userSession.setFcmToken(token);
            }
        }

        public final void register(ClickApplication clickApplication) {
            Intrinsics.checkNotNullParameter(clickApplication, "app");
            // initializeApp yields null when no Firebase options can be loaded, so the token
            // request is skipped entirely.
            if (FirebaseApp.initializeApp(clickApplication) == null) {
                LogKt.logWarning("Firebase is not configured");
                return;
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTask(clickApplication, task));
        }
    }
}
