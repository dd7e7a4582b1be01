/*
 * Initialises Firebase Analytics when the app process starts and clears its user ID; any exception
 * is printed and startup continues.
 */
package com.brivavan.moegirlcafe2;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MGCApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setUserId(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
