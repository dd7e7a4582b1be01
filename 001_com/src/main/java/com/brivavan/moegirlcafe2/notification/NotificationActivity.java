package com.brivavan.moegirlcafe2.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by tapping a promo notification: starts the app the way the launcher does, which brings a
 * running game back to the front or starts a new one, then closes.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(it);
        finish();
    }
}
