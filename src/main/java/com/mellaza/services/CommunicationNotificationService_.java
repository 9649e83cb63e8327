/*
 * Subclass of CommunicationNotificationService that, in onCreate, assigns its inherited
 * notificationManager and app fields from the system notification service and
 * MellaZa_.getInstance(). It does this before the parent's onCreate runs, so both fields are
 * already set when that code starts.
 */
package com.mellaza.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import com.mellaza.MellaZa_;

@SuppressLint("Registered")
public final class CommunicationNotificationService_
        extends CommunicationNotificationService {

    @Override
    public void onCreate() {
        initialize();
        super.onCreate();
    }

    private void initialize() {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        app = MellaZa_.getInstance();
    }

}
