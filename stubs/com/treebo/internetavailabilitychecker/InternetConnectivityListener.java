/*
 * Stand-in for the internet-availability-checker library's listener (see
 * InternetAvailabilityChecker.java).
 */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
