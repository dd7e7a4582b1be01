/*
 * Sets up a borderless immersive window that keeps the screen on, shows the splash layout, then at
 * once hands off to MGC2Activity and finishes itself. A system UI visibility listener puts the
 * immersive flags back whenever the bars reappear. The permission callback gives a second path to
 * the same launch when its request code is 1006.
 */
package com.brivavan.moegirlcafe2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SplushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature requests have to be made before the setContentView call further down, or
        // the platform rejects them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Re-apply immersive mode whenever the system bars become visible again
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // A clear fullscreen bit means the status bar has come back, for example after a
                // swipe from the screen edge. Only then are the six flags applied again, the same
                // set used in onCreate.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

            }
        });

        setContentView(R.layout.activity_splush);

        // The game starts straight away on every create, so the splash layout is on screen only
        // until this activity finishes.
        startMainActivity();
    }

    private void startMainActivity() {
        // CLEAR_TOP drops any activities above an existing MGC2Activity in the task. finish
        // removes the splash, so Back does not return to it.
        Intent it = new Intent(this, MGC2Activity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults runs parallel to permissions, and a value of 0 is
        // PackageManager.PERMISSION_GRANTED, so the log prints true for each granted entry.
        System.out.println("onRequestPermissionsResult requestCode = " + requestCode);
        for (int i = 0; i < permissions.length; i++) {
            System.out.println("permissions " + permissions[i] + " = " + (grantResults[i] == 0));
        }
        switch (requestCode) {
            // For request 1006 the game is launched whatever was granted or denied, the same way
            // startMainActivity does it. Other request codes are only logged.
            case 1006: {
                System.out.println("grantResults.len=" + grantResults.length);
                for (int i = 0; i < permissions.length; i++) {
                    System.out.println(permissions[i] + "->获取权限");
                }
                System.out.println("load game from onRequestPermissionsResult");
                Intent it = new Intent(this, MGC2Activity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            }
        }
    }
}
