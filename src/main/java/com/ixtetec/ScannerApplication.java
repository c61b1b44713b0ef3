/*
 * Runs once per process before any activity, so InternetAvailabilityChecker is initialized before
 * a screen asks for its instance.
 */
package com.ixtetec;

import android.app.Application;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

public class ScannerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings listens for connectivity through InternetAvailabilityChecker.getInstance().
        InternetAvailabilityChecker.init(this);
    }
}
