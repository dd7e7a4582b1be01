/*
 * Bridges a receiver broadcast to the notification code: it reads the "type" and "lan" extras from
 * its start intent and hands them to PromoteNotification.init. Binding is not offered.
 */
package com.brivavan.moegirlcafe2.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class PromoService extends Service {

    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("PromoService.onStart()");
        // A start that has no intent or no extras is logged and dropped.
        if (intent == null || intent.getExtras() == null) {
            System.out.println("PromoService.onStart(what?)");
            return;
        }
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("type");
        int lan = bundle.getInt("lan");
        PromoteNotification.init(getApplicationContext(), type, lan);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base onStartCommand forwards to onStart above, and the extras are read there.
        flags = START_STICKY;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
