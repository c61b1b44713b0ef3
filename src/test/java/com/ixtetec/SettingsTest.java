package com.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.realm.MasterBadgesEntity;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.AllBadgeDatas;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHarness {

    @Test
    public void opensWithNoGatesAndDownloadsTheCheckpoints() {
        // Opening settings already shows three checkpoints and no chosen gate.
        HomeActivity home = signIn();
        click(home, R.id.home_settings);
        await(() -> "3".equals(text(home, R.id.settings_cat_count)));
        assertEquals("No Gate Selected", text(home, R.id.settings_selectedGateName));
        // A failed download toasts the error and keeps the three checkpoints; a good download
        // leaves three, the third being Lunch Hall.
        serverAnswersErrors(true);
        click(home, R.id.settings_downloadCategory);
        await(() -> AppConstants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, RealmController.with(home).getTotalGateCount());
        serverAnswersErrors(false);
        click(home, R.id.settings_downloadCategory);
        // The end of the download is detected by its progress dialog closing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, RealmController.with(home).getTotalGateCount());
        assertEquals("Lunch Hall", RealmController.with(home).getCheckPointDatas().get(2).getName());
    }

    @Test
    public void selectingAGateDownloadsItsBadgesAndAnotherGateReplacesThem() {
        // signInAtGate(0) leaves the gate shown as Main Gate, saves its id 11 under
        // selected_gate_id and holds its five badges.
        HomeActivity home = signInAtGate(0);
        PrefManager prefs = new PrefManager(home);
        assertEquals("Main Gate", text(home, R.id.settings_selectedGateName));
        assertEquals("11", prefs.getString("selected_gate_id", ""));
        assertEquals("5", text(home, R.id.settings_badge_count));

        // The gate dialog is a single-choice list with the current gate checked. Picking item 1,
        // VIP Lounge, swaps in that gate's badges: 3 badges, TS-1001 no longer held, one master
        // badge, and the attendee cursor moved to 1006.
        click(home, R.id.settings_gate_id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        assertEquals("VIP Lounge", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        await(() -> "3".equals(text(home, R.id.settings_badge_count)));
        assertEquals("VIP Lounge", text(home, R.id.settings_selectedGateName));
        assertEquals("12", prefs.getString("selected_gate_id", ""));
        assertEquals(null, RealmController.with(home).getBadgebyQrCode("TS-1001"));
        assertEquals(1, RealmController.with(home).getRealm().where(MasterBadgesEntity.class).count());
        assertEquals("1006", prefs.getString(AppConstants.LAST_ATTENDEE_ID, ""));
    }

    @Test
    public void gateButtonNeedsConnectivity() {
        HomeActivity home = signIn();
        click(home, R.id.home_settings);
        // With no active network, the gate button only toasts; the latest alert dialog is still
        // the earlier one, so no gate list was opened.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(home, R.id.settings_gate_id);
        assertEquals("Check the Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadSavesTheCursorAndASecondPressFetchesOnlyWhatChanged() throws Exception {
        HomeActivity home = signInAtGate(0);
        PrefManager prefs = new PrefManager(home);
        RealmController realm = RealmController.with(home);
        // After the first download, the attendee cursor holds 1005 and the update cursor 0;
        // TS-1005 is stored as a master badge, and TS-1002 starts with status 1.
        assertEquals("1005", prefs.getString(AppConstants.LAST_ATTENDEE_ID, ""));
        assertEquals("0", prefs.getString(AppConstants.LAST_ID, ""));
        assertEquals("Elena Petrova", realm.findMasterByPassId("TS-1005").getName());
        assertEquals("1", realm.getBadgebyQrCode("TS-1002").getStatus());

        // A failed update toasts the error and closes its progress dialog.
        serverAnswersErrors(true);
        click(home, R.id.settings_downloadBadge);
        await(() -> AppConstants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverAnswersErrors(false);

        // An update of an attendee that this device doesn't hold is skipped.
        forget("TS-1003");
        // Two scans at gate 11 are recorded on the server from elsewhere. The second press fetches
        // the changes, sets TS-1001 to status 1 and moves the update cursor from 0 to 2. The badge
        // count reads 4, five minus the forgotten TS-1003.
        scannedElsewhere("TS-1001", "11");
        scannedElsewhere("TS-1003", "11");
        click(home, R.id.settings_downloadBadge);
        AllBadgeDatas badge = realm.getBadgebyQrCode("TS-1001");
        await(() -> "1".equals(badge.getStatus()));
        assertEquals("4", text(home, R.id.settings_badge_count));
        assertEquals("2", prefs.getString(AppConstants.LAST_ID, ""));
    }

    @Test
    public void deleteAfterConfirmingClearsBadgesAndTheCursor() {
        HomeActivity home = signInAtGate(0);
        click(home, R.id.settings_deleteBadges);
        // The confirmation's positive button runs the delete, and idling lets it finish. Both
        // cursors then read back as empty strings rather than the x default.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(home, R.id.settings_badge_count));
        assertEquals(0, RealmController.with(home).getRealm().where(MasterBadgesEntity.class).count());
        assertEquals("", new PrefManager(home).getString(AppConstants.LAST_ATTENDEE_ID, "x"));
        assertEquals("", new PrefManager(home).getString(AppConstants.LAST_ID, "x"));
    }

    @Test
    public void serverCountShowsScannedOverTotal() throws Exception {
        HomeActivity home = signInAtGate(0);
        // The server count toasts the error on failure; once TS-1003 is scanned elsewhere, it
        // reads 2/5, scanned over total.
        serverAnswersErrors(true);
        click(home, R.id.settings_ServerScanCount);
        await(() -> AppConstants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        serverAnswersErrors(false);
        scannedElsewhere("TS-1003", "11");
        click(home, R.id.settings_ServerScanCount);
        await(() -> "2/5".equals(text(home, R.id.settings_serverScanTv)));
    }

    @Test
    public void syncButtonShowsWhileScansAreQueuedAndUploadsThem() {
        HomeActivity home = scanningAt(0);
        scan(home, "TS-1001");
        // Taking the recorded start off Robolectric's list, which runs no service on its own,
        // leaves the scan queued, so settings shows the sync button.
        shadowOf(home).getNextStartedService();
        click(home, R.id.home_settings);
        assertTrue(visible(home, R.id.settings_syncWithServer));

        // Without a network, sync only toasts and starts no service. With wifi it starts the
        // upload, and once that runs and the looper idles, the completion toast shows and the
        // button hides.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, R.id.settings_syncWithServer);
        assertEquals("Please check your internet connectivity", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedService());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(home, R.id.settings_syncWithServer);
        runUploadService(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline Sync Completed", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(home, R.id.settings_syncWithServer));
    }

    @Test
    public void syncMyScansExportsEveryStoredScan() {
        HomeActivity home = scanningAt(0);
        checkIn(home, "TS-1001");
        click(home, R.id.home_settings);
        PrefManager prefs = new PrefManager(home);
        // Event id 999 makes the export fail with the error toast and nothing received by the
        // server. With 101, the server receives one record carrying the stored scan's name, pass
        // id and gate name.
        prefs.setString(AppConstants.EVENT_ID, "999");
        click(home, R.id.settings_syncmyscan);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AppConstants.ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getExports().size());

        prefs.setString(AppConstants.EVENT_ID, "101");
        click(home, R.id.settings_syncmyscan);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.getExports().size());
        assertEquals("Asha Rao", server.getExports().get(0).get("name"));
        assertEquals("1001", server.getExports().get(0).get("pass_id"));
        assertEquals("Main Gate", server.getExports().get(0).get("gate"));
    }

    @Test
    public void signOutIsRefusedWhileScansAreQueuedAndElseClearsEverything() {
        HomeActivity home = scanningAt(0);
        checkIn(home, "TS-1001");
        click(home, R.id.home_settings);
        // While a scan is still queued, sign out only shows a dialog asking for a sync first.
        click(home, R.id.settings_Logout);
        assertEquals("Please sync data before logout", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        runUploadService(home);
        // Once the upload has emptied the queue, this press opens a support-library AlertDialog,
        // so it is fetched through ShadowDialog rather than ShadowAlertDialog. Confirming it
        // clears the event id, gates, badges and stored scans, finishes home and opens sign-in.
        click(home, R.id.settings_Logout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RealmController realm = RealmController.with(home);
        assertEquals("", new PrefManager(home).getString(AppConstants.EVENT_ID, "x"));
        assertEquals(0, realm.getTotalGateCount());
        assertEquals(0, realm.getBadgeSize());
        assertEquals(0, realm.getStoredSize());
        assertTrue(home.isFinishing());
        SignInActivity signIn = next(home, SignInActivity.class);
        assertFalse(signIn.isFinishing());
    }
}
