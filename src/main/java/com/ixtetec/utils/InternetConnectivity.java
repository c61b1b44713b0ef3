/*
 * Listens for connectivity-change broadcasts and reports to a NetworkStateChangedListener whether
 * the device is online. Each broadcast starts a thread that reports a ping result and then calls
 * checkInternet, which reports the active network's state from a second thread. Because of this,
 * every listener callback runs off the main thread. registerInternetReceiver must come before
 * unRegisterReciever, and the pair can be repeated.
 */
package com.ixtetec.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectivity {
    NetworkStateChangedListener networkStateChangedListener;
    BroadcastReceiver internetReceiver;
    Context context;

    public InternetConnectivity(Context context, NetworkStateChangedListener networkStateChangedListener) {
        this.context = context;
        this.networkStateChangedListener = networkStateChangedListener;
    }
    public void registerInternetReceiver() {
        // The null check makes repeated calls do nothing until unRegisterReciever clears the
        // field, so only one receiver is ever registered.
        if (internetReceiver == null) {
            internetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The listener hears twice per broadcast, each time on a background thread:
                    // first the ping result, then the active-network state from checkInternet.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isInternetAvailable()) {
                                networkStateChangedListener.onNetworkCHanged(false);
                            } else {
                                networkStateChangedListener.onNetworkCHanged(true);
                            }
                            // Runs only after the ping callback has returned, but it starts its
                            // own thread, so the second callback arrives asynchronously.
                            checkInternet();
                        }
                    }).start();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(internetReceiver, filter);
        }
    }

    public void unRegisterReciever() {
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // call this only after registerInternetReceiver.
        context.unregisterReceiver(internetReceiver);
        // Clearing the field lets a later registerInternetReceiver build and register a fresh
        // receiver.
        internetReceiver = null;
    }

    public void checkInternet() {
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isConnected = true;
                    ConnectivityManager cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null network means there is no default network. A network that is still
                    // connecting counts as connected.
                    if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting())
                        isConnected = false;

                    if (isConnected) {
                        networkStateChangedListener.onNetworkCHanged(true);
                    } else {
                        networkStateChangedListener.onNetworkCHanged(false);
                    }
                } catch (Exception ex) {
                    // The exception is only printed, so the listener gets no callback at all for
                    // this check.
                    ex.printStackTrace();
                }
            }
        });
        t.start();


    }

    // Sends a single ping to google.com to check whether the internet is reachable
    public boolean isInternetAvailable() {

        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 google.com");
            // waitFor blocks this background thread until ping exits. Exit status 0 means a reply
            // came back, and any other status gives false.
            int returnVal = process.waitFor();
            process.destroy();
            return returnVal == 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure to start ping, or an interrupt while waiting, also reports offline.
            return false;
        }
    }

    public interface NetworkStateChangedListener {

        void onNetworkCHanged(Boolean networkEnabled);
    }

}
