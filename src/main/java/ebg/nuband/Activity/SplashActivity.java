/*
 * Shows the splash layout, makes sure NotificationService is running, then after a fixed delay
 * routes to sign-in, track type selection or the dashboard. The delay runs on a background thread;
 * the login flag read after it picks sign-in, and for logged-in users an empty
 * personal_information preference sends them to setup. Destroying the screen interrupts that
 * thread, and because the interrupt lands in sleep, the catch block ends the run without
 * redirecting.
 */
package ebg.nuband.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.service.NotificationService;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so onDestroy can interrupt the pending redirect.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The service is started only when Utility reports it is not already running.
        if(!Utility.isServiceRunning(this,NotificationService.class)) {
            // From Android 8.0 a service started from here must use startForegroundService, and
            // that service then has to call startForeground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, NotificationService.class));
            }else{
                startService(new Intent(this, NotificationService.class));
            }
        }
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The delay is spent off the main thread so the splash layout stays drawn.
                    sleep(AppConstants.SPLASH_DURATION);

                    if (AppConfig.preferenceGetBoolean("IS_LOGGED_IN", false)) {

                        //Already Login then check user profile updated or not?
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //if personal_information not saved then show the track type selection screen.
                                    if (AppConfig.preferenceGetString("personal_information", "").equals("")) {
                                        // Both true flags are passed to redirectToActivity on each
                                        // route, so every path leaves the splash the same way.
                                        Utility.redirectToActivity(SplashActivity.this, TrackTypeSelectionActivity.class, true, true, null);
                                    } else {
                                        // Direct to DashBoard Page
                                        AppConfig.preferencePutBoolean("open_app", true);
                                        // Resets the static flag before the dashboard opens.
                                        AppConfig.isFirmwareOpened = false;
                                        Utility.redirectToActivity(SplashActivity.this, DashBoardActivity.class, true, true, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                    {
                        Utility.redirectToActivity(SplashActivity.this, SigninActivity.class,true,true, null);
                    }
                } catch (Exception e) {
                    // An interrupt from onDestroy ends up here, so no screen is opened after the
                    // splash is gone.
                    System.out.println("Error in SplashScreen: " + e);
                }
            }
        };
        thread.start();
    }


    @Override
    protected void onDestroy() {
        if (thread != null) {
            // Interrupting during sleep skips the redirect; the null check covers a destroy before
            // onCreate reached the thread.
            thread.interrupt();
        }
        super.onDestroy();
    }
}
