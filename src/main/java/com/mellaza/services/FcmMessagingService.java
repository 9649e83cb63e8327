/*
 * Receives Firebase Cloud Messaging data messages, reads a set of message fields from the data
 * payload, and passes them in an intent to CommunicationNotificationService. That service is
 * started as a foreground service on Android 8.0 and later. A missing or malformed field makes
 * onMessageReceived log the error and drop the message. onNewToken stores a refreshed token on the
 * application and, when a user session exists, on that session too, and resets the session's JWT
 * validity timestamp to 0. The notificationManager2 and app2 fields are left for a subclass to
 * set, and getApp throws while app2 is unset.
 */
package com.mellaza.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.mellaza.ClickApplication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("Registered")
public class FcmMessagingService extends FirebaseMessagingService {

    public static final Companion Companion = new Companion(null);

    protected NotificationManager notificationManager2;

    protected ClickApplication app2;

    /**
     * Seeded with a random multiple of 1000 between 0 and 999000; for example, nextInt returning
     * 42 gives a start value of 42000.
     */
    private final AtomicLong idSequence = new AtomicLong((new Random().nextInt(1000) * 1000L));

    /**
     * Parses the timestamp field as year-month-day hour:minute:second, using the device's default
     * time zone; this one static instance is shared by every service instance.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);

    /**
     * Builds the intent through CommunicationNotificationService.Companion.messageReceivedIntent;
     * timestamp is in epoch milliseconds or null, and partnerImage and image may be null because
     * they are never checked.
     */
    private void showNotification(long communicationId, long messageId, String text, String partnerName,
                                  String offerName, int unreadCount, Long timestamp, String partnerImage, String image) {

        Intent intent = CommunicationNotificationService.Companion.messageReceivedIntent(getApplicationContext(), communicationId, messageId, text, partnerName, offerName,
                                                                                unreadCount, timestamp, partnerImage, image);

        // From API 26 an app in the background must use startForegroundService, and the started
        // service must then call startForeground within a short time or the system stops it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        try {

            // parseLong throws NumberFormatException for a missing (null) or non-numeric value,
            // and the catch below turns that into a logged error.
            long communicationId = Long.parseLong(message.getData().get("communication-id"));
            long messageId = Long.parseLong(message.getData().get("message-id"));
            String partnerName = message.getData().get("partner-name");
            // Partner name, text and offer name are required; checkNotNull throws on null, which
            // aborts this message.
            Intrinsics.checkNotNull(partnerName);
            String text = message.getData().get("text");
            Intrinsics.checkNotNull(text);
            String offerName = message.getData().get("offer-name");
            Intrinsics.checkNotNull(offerName);
            int unreadCount = Integer.parseInt(message.getData().get("unread-count"));
            String timestamp = message.getData().get("timestamp");
            // Partner image and image are optional and are passed on unchanged, even when null.
            String parterImage = message.getData().get("partner-image");
            String image = message.getData().get("image");
            // parse throws for a null timestamp or one that does not match the pattern, so in
            // practice the timestamp field is required as well.
            Date timestampParsed = timestampFormat.parse(timestamp);

            showNotification(communicationId, messageId, text, partnerName, offerName, unreadCount,
                             timestampParsed == null ? null : timestampParsed.getTime(), parterImage, image);
        } catch (Throwable e) {
            LogKt.logError("Error reading data from Notification ", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        LogKt.logInfo("Received New Token");
        // The token is stored on the application first and then copied onto the session when a
        // user is logged in.
        this.getApp().setFcmToken(token);
        AuthenticationCredentials userSession = this.getApp().getUserSession();
        if(userSession != null) {
            userSession.setFcmToken(token);
        }
        AuthenticationCredentials crede = this.getApp().getUserSession();
        if(crede != null) {
            crede.setJwtValidTimestamp(0L);
        }
        super.onNewToken(token);
    }

    /**
     * Returns app2, or throws UninitializedPropertyAccessException naming "app" when no subclass
     * has set it; the throw null that follows is never reached.
     */
    protected ClickApplication getApp() {
        ClickApplication application = this.app2;
        if(application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        } else {
            return application;
        }
    }

    public  static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
