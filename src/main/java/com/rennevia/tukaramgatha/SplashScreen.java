package com.rennevia.tukaramgatha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the splash layout briefly, then opens the main activity.
 */
public class SplashScreen extends Activity {

    private static int SPLASH_TIME_OUT = 1000;
    private static int SPLASH_TIME = 4000;
    private boolean isCheck = false;

    /**
     * Waits SPLASH_TIME_OUT milliseconds (1000, so one second) on the current thread's looper,
     * then opens the main activity.
     */
    public void handlerSplash() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(SplashScreen.this, MainLaunchingActivity.class));
                finish(); // Finish so that going back from the main activity does not return here.
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_layout);

        startActivity();
    }

    /**
     * A no-argument overload, separate from the framework's startActivity(Intent).
     */
    public void startActivity() {

        handlerSplash();
    }
}
