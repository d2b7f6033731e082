/*
 * Asks the system ConnectivityManager, reached through the Context that GathaApplication stores,
 * for the active network. GathaApplication.onCreate must have run first, since before it the
 * stored Context is null.
 */
package com.rennevia.tukaramgatha.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennevia.tukaramgatha.GathaApplication;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager) GathaApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
