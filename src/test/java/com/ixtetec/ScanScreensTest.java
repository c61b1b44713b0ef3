/*
 * Drives the screens that list scans through the shared harness. It covers a check-in's result
 * page and its stored record, and the local My Scans list with its gate filter and search box. It
 * also covers the server's list for the gate, which is reloaded after a further upload and then
 * given an empty filter and an error answer. In every test here, scanningAt(0) leads to the gate
 * that the stored record names Main Gate.
 */
package com.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.scannedData.StoredData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that show scans: the result, My Scans and the server's scans.
 */
public class ScanScreensTest extends AppHarness {

    /**
     * Forces a measure and a layout into a 480 by 800 box so the RecyclerView creates its rows. It
     * then reads the text of the view with the given id inside the row at that position. Before a
     * layout, the list has no child rows to read.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void scanResultShowsTheAttendeeAndKeepsTheScanForMyScans() {
        HomeActivity home = scanningAt(0);
        QRScanResult result = checkIn(home, "TS-1001");
        assertEquals("IN", text(result, R.id.scanResult_message));
        assertEquals("Asha Rao", text(result, R.id.scanResult_name));
        assertEquals("Acme Labs", text(result, R.id.scanResult_company));

        // The check-in is also kept locally: the pass id is the scanned code without its TS-
        // prefix (TS-1001 gives 1001), and the entry type is stored as the word in.
        StoredData stored = RealmController.with(home).getAllMyScan().get(0);
        assertEquals("1001", stored.getPassId());
        assertEquals("Main Gate", stored.getGateName());
        assertEquals("in", stored.getEntryType());
        // Settings counts the locally stored scans, so one check-in reads 1.
        click(home, R.id.home_settings);
        assertEquals("1", text(home, R.id.settings_scanCountTv));
    }

    @Test
    public void myScansListsThisDevicesScansNewestFirstFilteredAndSearched() {
        HomeActivity home = scanningAt(0);
        checkIn(home, "TS-1001");
        checkIn(home, "TS-1003");
        click(home, R.id.home_myScans);
        RecyclerView list = home.findViewById(R.id.myScanRv);
        assertEquals("2", text(home, R.id.scannedCount));
        // Rows come newest first, so the second check-in, Chen Wei, sits at position 0; the
        // background colour of that row's entry and exit marker is checked too.
        assertEquals("Chen Wei", row(list, 0, R.id.scan_row_name));
        assertEquals(Color.parseColor("#69F0AE"),
                ((ColorDrawable) list.getChildAt(0).findViewById(R.id.entryExitColor).getBackground()).getColor());

        // Spinner position 2 is a gate with none of these scans, so the count drops to 0, and
        // position 1 shows both again. Idling the main looper lets the spinner's selection
        // callback run before the count is read.
        Spinner gates = home.findViewById(R.id.gateSpinner);
        gates.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(home, R.id.scannedCount));
        gates.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(home, R.id.scannedCount));

        // The search button swaps the title bar for the search bar. Lower-case asha narrows the
        // list to the single row with pass 1001, and closing the search restores the title and the
        // full count of 2.
        click(home, R.id.myScanSearchBtn);
        assertTrue(visible(home, R.id.searchLayout));
        assertFalse(visible(home, R.id.titleLayout));
        ((TextView) home.findViewById(R.id.searchEt)).setText("asha");
        assertEquals("1", text(home, R.id.scannedCount));
        assertEquals("1001", row(list, 0, R.id.scan_row_passId));
        click(home, R.id.myScanCloseBtn);
        assertFalse(visible(home, R.id.searchLayout));
        assertTrue(visible(home, R.id.titleLayout));
        assertEquals("2", text(home, R.id.scannedCount));
    }

    @Test
    public void serverScansListTheGatesScansAndSayWhenThereAreNone() {
        HomeActivity home = scanningAt(0);
        // The scan is sent by running the upload service, so the server's list for this gate holds
        // one entry.
        scan(home, "TS-1001");
        runUploadService(home);
        click(home, R.id.home_settings);
        click(home, R.id.settings_serverData);
        ServerScanDetails details = next(home, ServerScanDetails.class);
        // The server list loads asynchronously, so the test waits for the total instead of
        // asserting at once.
        await(() -> "1".equals(text(details, R.id.serverscan_totalCount)));
        RecyclerView list = details.findViewById(R.id.serverscan_rv);
        // Server rows show the name, a line break and a bracketed label, unlike the local rows.
        assertEquals("Asha Rao\n(Delegate)", row(list, 0, R.id.scan_row_name));
        assertEquals("1001", row(list, 0, R.id.scan_row_passId));

        // A second scan is made from home while the details screen stays open, and Reload fetches
        // the list again, giving 2.
        click(home, R.id.home_scan);
        scan(home, "TS-1004");
        runUploadService(home);
        click(details, R.id.serverScanReload);
        await(() -> "2".equals(text(details, R.id.serverscan_totalCount)));

        ((Spinner) details.findViewById(R.id.serverscan_gatespinner)).setSelection(1);
        await(() -> "No data to show".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        // With the server answering errors, a reload ends in the shared error message toast.
        serverAnswersErrors(true);
        click(details, R.id.serverScanReload);
        await(() -> AppConstants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
    }
}
