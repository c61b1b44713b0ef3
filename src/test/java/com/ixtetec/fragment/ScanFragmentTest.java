package com.ixtetec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixtetec.AppHarness;
import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.HomeActivity;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.QRScanResult;
import com.ixtetec.R;
import com.ixtetec.ScanErrorPage;
import com.ixtetec.ScanResultQueueService;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.ScanResultQueue;
import com.ixtetec.search.SearchActivity;

import io.realm.Realm;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


public class ScanFragmentTest extends AppHarness {

    /**
     * Pops the next activity launch Robolectric recorded for home, so successive calls read
     * successive scans' screens in order.
     */
    private static Intent nextScreen(Activity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The cast fails if home is showing another screen.
     */
    private static ScanFragment fragment(HomeActivity home) {
        return (ScanFragment) shown(home);
    }

    @Test
    public void entryScanChecksTheBadgeInQueuesItAndShowsTheResult() {
        HomeActivity home = scanningAt(0);
        // An entry scan sets status 1, queues the code at checkpoint 11 with type 1, opens the
        // result screen with type in, and starts the success sound.
        scan(home, "TS-1001");
        RealmController realm = RealmController.with(home);
        assertEquals("1", realm.getBadgebyQrCode("TS-1001").getStatus());
        ScanResultQueue queued = realm.getAllQueueDatas().get(0);
        assertEquals("TS-1001", queued.getQrCode());
        assertEquals("1", queued.getEntryType());
        assertEquals("11", queued.getCheckPointId());
        Intent result = nextScreen(home);
        assertEquals(QRScanResult.class.getName(), result.getComponent().getClassName());
        assertEquals("in", result.getStringExtra("qr_entryType"));
        assertEquals("Asha Rao", result.getStringExtra("qr_userName"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(fragment(home).mpSuccess).getState());
    }

    @Test
    public void exitModeChecksOutAndIsKeptAcrossScreens() {
        HomeActivity home = scanningAt(0);
        // The mode is kept after visiting settings and coming back. In exit mode, TS-1002, which
        // starts at status 1, goes to 0, is queued with type 0 and is shown as out.
        click(home, R.id.entry_exit_selectBtn);
        assertEquals("EXIT SCANNER", text(home, R.id.entry_exit_selectBtn));
        click(home, R.id.home_settings);
        click(home, R.id.home_scan);
        assertEquals("EXIT SCANNER", text(home, R.id.entry_exit_selectBtn));

        scan(home, "TS-1002");
        assertEquals("0", RealmController.with(home).getBadgebyQrCode("TS-1002").getStatus());
        assertEquals("0", RealmController.with(home).getAllQueueDatas().get(0).getEntryType());
        assertEquals("out", nextScreen(home).getStringExtra("qr_entryType"));

        click(home, R.id.entry_exit_selectBtn);
        assertEquals("ENTRY SCANNER", text(home, R.id.entry_exit_selectBtn));
    }

    @Test
    public void entryOfABadgeAlreadyInIsTailGating() {
        HomeActivity home = scanningAt(0);
        // TS-1002 is already in, so an entry is refused: the error screen hides the attendee
        // block, nothing is queued and the error sound plays.
        scan(home, "TS-1002");
        ScanErrorPage error = next(home, ScanErrorPage.class);
        assertEquals("Sorry Tail Gating", text(error, R.id.scanResult_message));
        assertFalse(visible(error, R.id.scanResult_attendee));
        assertFalse(RealmController.with(home).hasQueueData());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(fragment(home).mpError).getState());
    }

    @Test
    public void aT3GateHidesTheModeAndForcesASecondEntry() {
        // At gate index 2, the mode button is gone, and a second scan after checkIn is refused
        // naming the attendee, with the status left at 1.
        HomeActivity home = scanningAt(2);
        assertEquals(View.GONE, home.findViewById(R.id.entry_exit_selectBtn).getVisibility());
        checkIn(home, "TS-1001");
        scan(home, "TS-1001");
        ScanErrorPage error = next(home, ScanErrorPage.class);
        assertEquals("Asha Rao has already availed", text(error, R.id.scanResult_message));
        assertTrue(visible(error, R.id.scanResult_attendee));
        assertEquals("Asha Rao", text(error, R.id.scanResult_name));
        assertEquals("1", RealmController.with(home).getBadgebyQrCode("TS-1001").getStatus());
    }

    @Test
    public void aMasterBadgeIsAcceptedWhateverItsStatus() {
        HomeActivity home = scanningAt(0);
        scan(home, "TS-1005");
        scan(home, "TS-1005");
        // The first launch is discarded so that the second scan's screen is the one checked.
        nextScreen(home);
        Intent second = nextScreen(home);
        assertEquals(QRScanResult.class.getName(), second.getComponent().getClassName());
        assertEquals("Elena Petrova", second.getStringExtra("qr_userName"));
        // Also when the gate's badges hold no regular badge with its code.
        forget("TS-1005");
        scan(home, "TS-1005");
        assertEquals(QRScanResult.class.getName(), nextScreen(home).getComponent().getClassName());
        assertEquals(3, RealmController.with(home).offlinedataSize());
    }

    @Test
    public void unknownAndUndecodableCodesAreNotAllowedAtTheGate() {
        HomeActivity home = scanningAt(0);
        // Both an unknown code and text that is not base64 get the gate's not-allowed message, and
        // neither is queued.
        scan(home, "XX-0000");
        assertEquals("This Category is not allowed for Main Gate", nextScreen(home).getStringExtra("error_msg"));
        fragment(home).handleResult(new Result("%%not base64%%", null, null, BarcodeFormat.QR_CODE));
        assertEquals("This Category is not allowed for Main Gate", nextScreen(home).getStringExtra("error_msg"));
        assertFalse(RealmController.with(home).hasQueueData());
    }

    @Test
    public void aQueuedScanIsUploadedAndLeavesTheQueue() throws Exception {
        HomeActivity home = scanningAt(0);
        // One upload run empties the queue, and the server then reports status 1 for the gate.
        // With the server stopped, a later scan stays queued, so the count is 1.
        scan(home, "TS-1001");
        runUploadService(home);
        assertFalse(RealmController.with(home).hasQueueData());
        assertEquals("1", RetrofitApiManager.getClient().create(RetrofitApiServices.class)
                .getServerScanById("KEY", "101", "11").execute().body().getStatus());

        scan(home, "TS-1003");
        server.stop();
        runUploadService(home);
        assertEquals(1, RealmController.with(home).offlinedataSize());
    }

    @Test
    public void aLongQueueIsUploadedInBatchesUntilEmpty() throws Exception {
        // Thirty rows go straight into the queue with ids 0 to 29, cycling through TS-1001 to
        // TS-1005 by id % 5 (id 7 gives TS-1003), all entries at checkpoint 11.
        new PrefManager(app).setString(AppConstants.EVENT_ID, "101");
        Realm realm = Realm.getDefaultInstance();
        for (int i = 0; i < 30; i++) {
            final int id = i;
            realm.executeTransaction(r -> {
                ScanResultQueue row = r.createObject(ScanResultQueue.class);
                row.setId(id);
                row.setQrCode("TS-100" + (1 + id % 5));
                row.setEntryType("1");
                row.setCheckPointId("11");
                row.setTime("10:00:00 AM 17-Dec");
                row.setComment("");
            });
        }
        // The test waits for the service to stop itself, then expects an empty queue and all 30
        // scans on the server, however many requests that took.
        ScanResultQueueService service = Robolectric.buildService(ScanResultQueueService.class).create().get();
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, realm.where(ScanResultQueue.class).count());
        assertEquals(30, RetrofitApiManager.getClient().create(RetrofitApiServices.class)
                .getServerScanById("KEY", "101", "11").execute().body().getData().size());
    }

    @Test
    public void everyFifthScanFetchesTheServersChanges() throws Exception {
        HomeActivity home = scanningAt(0);
        // The fifth scan triggers the fetch, which fails with the error toast; the unknown codes
        // change no badge.
        serverAnswersErrors(true);
        for (int i = 0; i < 5; i++) {
            scan(home, "XX-000" + i);
        }
        await(() -> AppConstants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        serverAnswersErrors(false);

        // An update of an attendee that this device doesn't hold is skipped.
        forget("TS-1001");
        // After two changes are recorded on the server, four more scans fetch nothing, so TS-1003
        // stays 0. The fifth fetches both changes, sets TS-1003 to 1 and moves the update cursor
        // to 2.
        scannedElsewhere("TS-1001", "11");
        scannedElsewhere("TS-1003", "11");
        for (int i = 0; i < 4; i++) {
            scan(home, "XX-000" + i);
        }
        await(() -> true);
        assertEquals("0", RealmController.with(home).getBadgebyQrCode("TS-1003").getStatus());
        scan(home, "XX-0004");
        await(() -> "1".equals(RealmController.with(home).getBadgebyQrCode("TS-1003").getStatus()));
        assertEquals("2", new PrefManager(home).getString(AppConstants.LAST_ID, ""));
    }

    @Test
    public void flashTogglesAndRotateSwitchesTheCamera() {
        // Camera 0's parameters are given flash off and torch as supported modes before the screen
        // opens the camera, so the flash button has a mode to switch to.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        HomeActivity home = scanningAt(0);
        ZXingScannerView scanner = home.findViewById(R.id.scannerView);
        // Flash is pressed only after the scanner has a child view.
        await(() -> scanner.getChildCount() > 0);
        click(home, R.id.flashBtn);
        assertTrue(scanner.getFlash());
        click(home, R.id.flashBtn);
        assertFalse(scanner.getFlash());

        // Rotate saves face 1 under cameraFace and reopens the scanner on camera 1.
        click(home, R.id.rotateCam);
        assertEquals(1, new PrefManager(home).getInt("cameraFace", -1));
        await(() -> ShadowCamera.getLastOpenedCameraId() == 1);
    }

    @Test
    public void manualSearchPicksABadgeAndChecksItInAfterConfirming() {
        HomeActivity home = scanningAt(0);
        click(home, R.id.search_btn);
        // Robolectric records the search request without launching it, so its intent is reused to
        // build SearchActivity by hand.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
        TextView searchEt = search.findViewById(R.id.search_searchEt);
        RecyclerView results = search.findViewById(R.id.searchresultRv);
        searchEt.setText("ac");
        assertEquals(0, results.getAdapter().getItemCount());
        searchEt.setText("acme");
        assertEquals(2, results.getAdapter().getItemCount());
        click(search, R.id.search_clear_text);
        assertEquals("", searchEt.getText().toString());
        searchEt.setText("1004");
        // Measure and layout are forced so the Dana Okafor row exists to read and click.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        assertEquals("Dana Okafor", ((TextView) results.getChildAt(0).findViewById(R.id.search_row_name)).getText());
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals("TS-1004", shadowOf(search).getResultIntent().getStringExtra("qr_id"));

        // Delivering the result to home opens a support-library confirm dialog. Its positive
        // button, once the looper idles, checks TS-1004 in as a scan would.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", RealmController.with(home).getBadgebyQrCode("TS-1004").getStatus());
        assertEquals("Dana Okafor", nextScreen(home).getStringExtra("qr_userName"));
    }

    @Test
    public void searchCloseButtonFinishes() {
        // Built without an intent, the search screen still finishes from its close button.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search, R.id.search_page_close);
        assertTrue(search.isFinishing());
    }
}
