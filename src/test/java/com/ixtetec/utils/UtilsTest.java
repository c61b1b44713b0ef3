/*
 * Exercises two utilities under Robolectric. InternetConnectivity must register its receiver only
 * once, tell its listener the active network's state on each checkInternet call, and unregister on
 * request. MessageLayout must show the text set on it in its first child, a TextView.
 */
package com.ixtetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ixtetec.AppHarness;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UtilsTest extends AppHarness {

    @Test
    public void internetConnectivityTellsTheListenerTheNetworkState() {
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        InternetConnectivity connectivity = new InternetConnectivity(app, heard::add);
        // Counts the receivers already registered, so registering twice is checked to add exactly
        // one on top of them.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        connectivity.registerInternetReceiver();
        connectivity.registerInternetReceiver();
        assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());

        connectivity.checkInternet();
        // Waits until the listener has heard one answer before reading it, so the check holds even
        // if the answer arrives on another thread.
        await(() -> heard.size() == 1);
        assertTrue(heard.get(0));
        // Clearing the active network makes the next check report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        connectivity.checkInternet();
        await(() -> heard.size() == 2);
        assertFalse(heard.get(1));

        connectivity.unRegisterReciever();
        // Unregistering must bring the count back to its level before the first registration.
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void messageLayoutShowsTheTextSetOnIt() {
        MessageLayout layout = new MessageLayout(app);
        layout.setTextforView("Badges updated");
        assertEquals("Badges updated", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
