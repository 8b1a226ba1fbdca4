package com.brilario.shejiao.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. isActive is true while one of them is in the foreground.
 */
public class MyBaseActivity extends AppCompatActivity {

    public static boolean isActive = false;

    private static int startedCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (startedCount > 0) {
            startedCount--;
        }
        isActive = startedCount > 0;
    }
}
