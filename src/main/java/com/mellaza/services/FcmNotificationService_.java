/*
 * Concrete FcmMessagingService that sets notificationManager2 and app2 in onCreate, before the
 * parent's onCreate, so getApp does not throw when onNewToken later runs.
 */
package com.mellaza.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import com.mellaza.MellaZa_;

@SuppressLint("Registered")
public final class FcmNotificationService_
        extends FcmMessagingService {

    @Override
    public void onCreate() {
        initialize();
        super.onCreate();
    }

    private void initialize() {
        notificationManager2 = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        app2 = MellaZa_.getInstance();
    }

}
