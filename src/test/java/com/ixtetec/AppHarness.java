package com.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.fragment.ScanFragment;
import com.ixtetec.realm.MasterBadgesEntity;
import com.ixtetec.realm.entity.AllBadgeDatas;
import com.ixtetec.realm.entity.ScanResultQueue;
import com.ixtetec.realm.entity.SelectedGateData;
import com.ixtetec.realm.entity.scannedData.StoredData;

import eventserver.EventServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * The host of the app's tests: a fresh event server stand-in, an empty local store, and the
 * steps a user takes to sign in and pick a gate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected EventServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The user has let the app use the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server = EventServer.start(0);
        System.setProperty(RetrofitApiManager.SERVER_SETTING, server.getUrl());
        Realm realm = Realm.getDefaultInstance();
        realm.clear(AllBadgeDatas.class);
        realm.clear(MasterBadgesEntity.class);
        realm.clear(ScanResultQueue.class);
        realm.clear(SelectedGateData.class);
        realm.clear(StoredData.class);
        // MediaPlayer.create gives a player only for a data source that Robolectric knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** With true, points the app at a path that the server doesn't serve: every request gets an HTTP error. */
    protected void serverAnswersErrors(boolean errors) {
        System.setProperty(RetrofitApiManager.SERVER_SETTING, server.getUrl() + (errors ? "missing/" : ""));
    }

    /** Drops the code's badge from the local store, as if it had never been downloaded. */
    protected static void forget(String qrCode) {
        Realm.getDefaultInstance().executeTransaction(r -> r.where(AllBadgeDatas.class).equalTo("qr_code", qrCode).findAll().clear());
    }

    /** Runs the main looper until the condition holds; the server answers on OkHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started, created and resumed as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** Signs in to event 101 from the launcher screen and gives the home screen that opens. */
    protected HomeActivity signIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.login_eventId)).setText("101");
        ((TextView) signIn.findViewById(R.id.login_pass)).setText("0000000");
        click(signIn, R.id.btnSignIn);
        await(signIn::isFinishing);
        return next(signIn, HomeActivity.class);
    }

    /** Opens Settings, which downloads the checkpoints, and picks the gate at that position. */
    protected HomeActivity signInAtGate(int position) {
        HomeActivity home = signIn();
        click(home, R.id.home_settings);
        await(() -> !"0".equals(text(home, R.id.settings_cat_count)));
        click(home, R.id.settings_gate_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        await(() -> !"0".equals(text(home, R.id.settings_badge_count)));
        return home;
    }

    /** Another device's entry scan of the code at the gate, sent straight to the server. */
    protected static void scannedElsewhere(String qrCode, String checkpointId) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("skey", "OTHER_DEVICE");
        form.put("event_id", "101");
        form.put("data[0][qr_code]", qrCode);
        form.put("data[0][type]", "1");
        form.put("data[0][checkpoint_id]", checkpointId);
        RetrofitApiManager.getClient().create(RetrofitApiServices.class).scanEntryPassMulti(form).execute();
    }

    /** Signs in, picks the gate at that position and opens the Scan screen. */
    protected HomeActivity scanningAt(int gatePosition) {
        HomeActivity home = signInAtGate(gatePosition);
        click(home, R.id.home_scan);
        return home;
    }

    /** Scans an attendee in and opens the result screen, which keeps the scan for My Scans. */
    protected static QRScanResult checkIn(HomeActivity home, String code) {
        scan(home, code);
        return next(home, QRScanResult.class);
    }

    /** Hands the Scan screen a decoded QR code, as the scanner view does; the codes hold Base64. */
    protected static void scan(HomeActivity home, String code) {
        String text = Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8));
        ((ScanFragment) shown(home)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the upload service that the activity started, as Android would, until it stops. */
    protected static void runUploadService(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        assertEquals(ScanResultQueueService.class.getName(), intent.getComponent().getClassName());
        ScanResultQueueService service = Robolectric.buildService(ScanResultQueueService.class, intent).create().get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
