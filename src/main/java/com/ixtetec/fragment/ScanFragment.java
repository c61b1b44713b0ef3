/*
 * Runs a camera QR scanner that checks each scanned badge against badge records stored locally in
 * Realm, switches the badge's in/out status and opens a result or error screen. A camera scan, or
 * a badge picked in the search screen and confirmed, goes through checkQrCode. checkQrCode
 * decrypts the code and lets checkWithOfflineDataNew decide the outcome. Accepted scans are queued
 * by syncScanResultQueue, whose save starts the upload service, and every fifth scan pulls new and
 * changed badges from the server in updateOfflineBadges. The entry/exit mode lives in
 * ENTRY_EXIT_TYPE, is saved in preferences and is forced to entry at a "T3" location. The Realm
 * instance taken in init is shared by all writes made here.
 */
package com.ixtetec.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllCheckPointData;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllNewAttendeeDatas;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllUpdatedAttendeeData;
import com.ixtetec.NetworkUtils;
import com.ixtetec.QRScanResult;
import com.ixtetec.R;
import com.ixtetec.ScanErrorPage;
import com.ixtetec.ScanResultQueueService;
import com.ixtetec.realm.MasterBadgesEntity;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.AllBadgeDatas;
import com.ixtetec.realm.entity.ScanResultQueue;
import com.ixtetec.search.SearchActivity;
import com.ixtetec.utils.GetEncryptionDecryption;
import com.ixtetec.utils.PermissionManager;
import com.google.zxing.Result;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the scanner's result handler and as the single click listener of the four buttons;
 * onClick tells the buttons apart by comparing view references.
 */
public class ScanFragment extends Fragment implements ZXingScannerView.ResultHandler, View.OnClickListener {
    public static final String TAG = ScanFragment.class.getSimpleName();
    private ZXingScannerView mScannerView;
    PrefManager prefManager;
    FrameLayout qrScannerLayout;
    LinearLayout camRotateBtn, flashbtn;
    private LinearLayout manualSearchButton;
    Button entryExitBtn;
    GetEncryptionDecryption getEncryptionDecryption;
    /**
     * ENTRY_EXIT_TYPE holds the current mode and is compared by value with TYPE_ENTRY ("1") and
     * TYPE_EXIT ("0"). These same strings are saved as the preference and written into each queued
     * scan record.
     */
    String ENTRY_EXIT_TYPE, TYPE_ENTRY, TYPE_EXIT;
    Realm realm;
    MediaPlayer mpSuccess, mpError;
    View bar;
    Animation animation;
    String[] permission = new String[]{Manifest.permission.CAMERA};
    PermissionManager permissionManager;
    LinearLayout greenMessageLayout;
    TextView greenMessageTv;
    /**
     * Counts calls to updateOfflineBadges and is reset to zero on the fifth, so the server refresh
     * runs once per five checked codes.
     */
    int SCAN_COUNT;
    /**
     * Request code for the search screen; onActivityResult handles only results carrying it.
     */
    public static final int SEARCH_ACTIVITY_RESULT = 1999;
    InternetAvailabilityChecker mInternetAvailabilityChecker;


    public ScanFragment() {
        // Required empty public constructor
    }


    /**
     * Binds views, listeners, sounds, preferences and the Realm instance. Every other method
     * relies on these fields, so this must run first. The mode set here is overwritten at the end
     * by setEntryExitBtn from the saved choice.
     */
    private void init(View v) {
        getEncryptionDecryption = new GetEncryptionDecryption();
        ENTRY_EXIT_TYPE = "0";
        TYPE_ENTRY = "1";
        TYPE_EXIT = "0";
        SCAN_COUNT = 0;
        mScannerView = v.findViewById(R.id.scannerView);
        bar = v.findViewById(R.id.bar);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.scananimation);
        // The scan bar animation is cleared in onPause and started again in onResume.
        bar.startAnimation(animation);
        greenMessageLayout = v.findViewById(R.id.greenMessage);
        greenMessageTv = v.findViewById(R.id.greenMessageText);
        greenMessageLayout.setVisibility(View.GONE);
        manualSearchButton = v.findViewById(R.id.search_btn);
        manualSearchButton.setOnClickListener(this);
        permissionManager = new PermissionManager(getContext().getApplicationContext(), getActivity());
        permissionManager.checkPermission(permission);
        prefManager = new PrefManager(getContext());
        entryExitBtn = v.findViewById(R.id.entry_exit_selectBtn);
        entryExitBtn.setOnClickListener(this);
        mpSuccess = MediaPlayer.create(getContext(), R.raw.tickok);
        mpError = MediaPlayer.create(getContext(), R.raw.tickcancel);
        qrScannerLayout = v.findViewById(R.id.scanQrLayout);
        camRotateBtn = v.findViewById(R.id.rotateCam);
        flashbtn = v.findViewById(R.id.flashBtn);
        camRotateBtn.setOnClickListener(this);
        flashbtn.setOnClickListener(this);
        permissionManager = new PermissionManager(getContext().getApplicationContext(), getActivity());
        permissionManager.checkPermission(permission);
        // Shared Realm for every transaction in this fragment except the queue write, which uses
        // the Realm handed to its transaction body.
        realm = RealmController.with(getActivity()).getRealm();
        qrScannerLayout.setVisibility(View.VISIBLE);
        // Restores the saved mode; showEntryExitBtn runs after this in onCreateView, so a T3
        // location can still override it.
        setEntryExitBtn();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_scan, container, false);
        init(v);
        // Runs after init so that the T3 override of ENTRY_EXIT_TYPE wins over the saved
        // preference.
        showEntryExitBtn();
        return v;
    }


    /**
     * Restarts the camera with the saved face, which defaults to -1 and is toggled between -1 and
     * 1 in onClick. Stopping first lets a face change take effect, and the result handler is set
     * again on each start.
     */
    public void startQrScanner() {
        mScannerView.stopCamera();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(prefManager.getInt("cameraFace", -1));
    }

    private void showEntryExitBtn() {
        // At a T3 location the mode is fixed to entry and the toggle is hidden, so exit mode
        // cannot be chosen there.
        if (RealmController.with(getActivity()).getLocationType().equals("T3")) {
            ENTRY_EXIT_TYPE = "1";
            entryExitBtn.setVisibility(View.GONE);
        } else {
            entryExitBtn.setVisibility(View.VISIBLE);
        }
    }


    private void setEntryExitBtn() {
        // Falls back to TYPE_ENTRY when nothing is saved, so the first run starts in entry mode.
        if (prefManager.getString("selectedEntryExitbtn", TYPE_ENTRY).equals(TYPE_EXIT)) {
            entryExitBtn.setText("EXIT SCANNER");
            entryExitBtn.setBackgroundColor(Color.parseColor("#dd2c00"));
            ENTRY_EXIT_TYPE = TYPE_EXIT;
        } else {
            entryExitBtn.setText("ENTRY SCANNER");
            entryExitBtn.setBackgroundColor(Color.parseColor("#00c853"));
            ENTRY_EXIT_TYPE = TYPE_ENTRY;
        }
        entryExitBtn.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players are created in init for each new view, so they are released together with
        // the view.
        mpSuccess.release();
        mpError.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera while the result or error screens started from here are in front;
        // onResume starts it again.
        mScannerView.stopCamera();
        bar.clearAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // mScannerView is null only if init has not yet run for a view.
        if (mScannerView != null) {
            Log.d(TAG, "yesssssss inside");
            startQrScanner();
        }
        bar.startAnimation(animation);
    }


    @Override
    public void handleResult(Result result) {
        Log.e(TAG, result.getText());
        Log.e(TAG, result.getBarcodeFormat().toString());
        Log.e(TAG, "handleResult: " + result.getText());
        checkQrCode(result.getText());
    }

    /**
     * Shared path for camera scans and confirmed manual searches. The code is decrypted and
     * matched against local data, then the scan counter advances. On the fifth count a refresh is
     * sent with the gate id and the two ids saved by the last successful refresh, or empty strings
     * if none was saved.
     */
    private void checkQrCode(String qrCode) {

        String scannedCode = getEncryptionDecryption.getDecryptedCode(qrCode);
        Log.e(TAG, "checkQrCode: " + qrCode + " scannedCode " + scannedCode);

        checkWithOfflineDataNew(scannedCode);
        // Runs on every check, matched or not, so SCAN_COUNT counts every code checked and not
        // only accepted ones.
        updateOfflineBadges(RealmController.with(getActivity()).getSelectedGateId(), prefManager.getString(AppConstants.LAST_ATTENDEE_ID, ""), prefManager.getString(AppConstants.LAST_ID, ""));

    }

    @Override
    public void onClick(View v) {
        if (v == flashbtn) {
            if (mScannerView.getFlash()) {
                mScannerView.setFlash(false);
            } else {
                mScannerView.setFlash(true);
            }
        } else if (v == camRotateBtn) {
            // Toggles between the default -1 and 1, then restarts the camera so the new face
            // applies at once.
            if (prefManager.getInt("cameraFace", -1) == -1) {
                prefManager.setInt("cameraFace", 1);
            } else {
                prefManager.setInt("cameraFace", -1);
            }
            startQrScanner();
        } else if (v == entryExitBtn) {
            // Flips the mode and saves it, so setEntryExitBtn restores the same mode the next time
            // the view is created.
            if (ENTRY_EXIT_TYPE.equals(TYPE_ENTRY)) {
                entryExitBtn.setText("EXIT SCANNER");
                entryExitBtn.setBackgroundColor(Color.parseColor("#dd2c00"));
                ENTRY_EXIT_TYPE = TYPE_EXIT;
                prefManager.setString("selectedEntryExitbtn", TYPE_EXIT);
            } else if (ENTRY_EXIT_TYPE.equals(TYPE_EXIT)) {
                entryExitBtn.setText("ENTRY SCANNER");
                entryExitBtn.setBackgroundColor(Color.parseColor("#00c853"));
                ENTRY_EXIT_TYPE = TYPE_ENTRY;
                prefManager.setString("selectedEntryExitbtn", TYPE_ENTRY);
            }
        } else if (v == manualSearchButton) {
            Intent searchActivityIntent = new Intent(getActivity(), SearchActivity.class);
            // The chosen badge comes back in onActivityResult under this request code.
            startActivityForResult(searchActivityIntent, SEARCH_ACTIVITY_RESULT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");
        // Only an OK result for the search request is handled; the plain QR code is read from the
        // "qr_id" extra.
        if (requestCode == SEARCH_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK) {
            String manualCode = data.getExtras().getString("qr_id");
            Log.e(TAG, "onActivityResult: " + manualCode);
            displayConfirmationDialog(manualCode);
        }
    }

    /**
     * Looks up the badge by its plain code to show the name and code. On OK the code is encrypted
     * so it can take the same path as a camera scan, since checkQrCode decrypts its input first.
     * Dismissing leaves the badge unchanged.
     */
    private void displayConfirmationDialog(String qRCode) {
        AllBadgeDatas user = RealmController.with(getActivity()).getBadgebyQrCode(qRCode);
        String message = String
                .format("Would you like to check-in %s(%s)?", user.getName().trim(), user.getQr_code().trim());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = builder.create();
        builder.setTitle("Confirm Selection").setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String encryptedCode = getEncryptionDecryption.getEncryptedCode(qRCode);
                checkQrCode(encryptedCode);
            }
        }).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        }).setCancelable(true).show();
    }


    /**
     * Decides the outcome of one decrypted code. A master badge is always accepted. Otherwise the
     * first stored badge with an equal code decides. Status "0" in entry mode checks it in, and
     * exit mode checks it out whatever its status. Entry mode with any other status is refused as
     * a repeat scan. A code with no stored badge is refused for the selected gate. Accepted scans
     * are queued, play the success sound, store the new status with the current time and open
     * QRScanResult.
     */
    private void checkWithOfflineDataNew(String scannedCode) {
        MasterBadgesEntity masterBadge = RealmController.with(getActivity()).findMasterByPassId(scannedCode);

        if (masterBadge == null) {
            Log.e(TAG, "not master badge");

            RealmResults<AllBadgeDatas> badgeDatas = RealmController.with(getActivity()).getAllBadges();
            Boolean isAvailable = false;
            String locationType = RealmController.with(getActivity()).getLocationType();

            // Linear pass over all stored badges; the loop breaks after the first equal code, so a
            // duplicate code later in the list is never considered.
            for (int i = 0; i < badgeDatas.size(); i++) {
                if (badgeDatas.get(i).getQr_code().equals(scannedCode)) {
                    isAvailable = true;
                    Log.d(TAG, ":" + badgeDatas.get(i).getStatus() + " TYPE: " + ENTRY_EXIT_TYPE);
                    Log.d(TAG, "value: " + badgeDatas.get(i).getStatus());
                    // Example: status "0" in mode "1" checks in and stores "1"; status "1" in mode
                    // "1" fails both tests and reaches the refusal branch.
                    if (badgeDatas.get(i).getStatus().equals("0") && ENTRY_EXIT_TYPE.equals(TYPE_ENTRY)) {                     //Async With Online server
                        syncScanResultQueue(scannedCode);
                        mpSuccess.start();
                        // Fetched again by code and changed only inside a transaction, because
                        // Realm allows changes to a managed object only within one.
                        AllBadgeDatas updateBadge = RealmController.with(getActivity()).getBadgebyQrCode(scannedCode);
                        realm.beginTransaction();
                        updateBadge.setStatus("1");
                        updateBadge.setTime("" + getCurrentTime());                 //Current Time
                        realm.copyToRealmOrUpdate(updateBadge);
                        realm.commitTransaction();
                        Intent in = new Intent(getContext(), QRScanResult.class);
                        in.putExtra("qr_userName", "" + badgeDatas.get(i).getName());
                        in.putExtra("qr_company", "" + badgeDatas.get(i).getCompany());
                        in.putExtra("qr_userId", "" + badgeDatas.get(i).getAttendee_id());
                        in.putExtra("qr_comment", "" + badgeDatas.get(i).getComment());
                        in.putExtra("qr_entryType", "in");
                        startActivity(in);

                    } else if (ENTRY_EXIT_TYPE.equals(TYPE_EXIT)) {                             //Async With Online server
                        syncScanResultQueue(scannedCode);
                        mpSuccess.start();
                        AllBadgeDatas updateBadge = RealmController.with(getActivity()).getBadgebyQrCode(scannedCode);
                        realm.beginTransaction();
                        updateBadge.setStatus("0");
                        updateBadge.setTime("" + getCurrentTime());
                        realm.copyToRealmOrUpdate(updateBadge);
                        realm.commitTransaction();
                        Intent in = new Intent(getContext(), QRScanResult.class);
                        in.putExtra("qr_userName", "" + badgeDatas.get(i).getName());
                        in.putExtra("qr_company", "" + badgeDatas.get(i).getCompany());
                        in.putExtra("qr_userId", "" + badgeDatas.get(i).getAttendee_id());
                        in.putExtra("qr_comment", "" + badgeDatas.get(i).getComment());
                        in.putExtra("qr_entryType", "out");
                        startActivity(in);

                    } else {
                        // Reached only in entry mode when the badge status is not "0". At a T3
                        // location the scan is still stored as status "1" with a new time, and the
                        // error page gets the badge details with forced_entry true. Elsewhere the
                        // page only shows the repeat message. No queue record is written in either
                        // case.
                        Intent in = new Intent(getContext(), ScanErrorPage.class);
                        mpError.start();
                        if (locationType.equals("T3")) {
                            AllBadgeDatas updateBadge = RealmController.with(getActivity()).getBadgebyQrCode(scannedCode);
                            realm.beginTransaction();
                            updateBadge.setStatus("1");
                            updateBadge.setTime("" + getCurrentTime());                 //Current Time
                            realm.copyToRealmOrUpdate(updateBadge);
                            realm.commitTransaction();
                            in.putExtra("qr_userName", "" + badgeDatas.get(i).getName());
                            in.putExtra("qr_company", "" + badgeDatas.get(i).getCompany());
                            // Here qr_userId carries the badge's QR code, while the result screens
                            // in the other branches receive the attendee id.
                            in.putExtra("qr_userId", "" + badgeDatas.get(i).getQr_code());
                            in.putExtra("qr_comment", "" + badgeDatas.get(i).getComment());
                            in.putExtra("forced_entry", true);
                            in.putExtra("error_msg", badgeDatas.get(i).getName() + " has already availed");
                        } else {
                            in.putExtra("forced_entry", false);
                            in.putExtra("error_msg", "Sorry Tail Gating");
                        }
                        startActivity(in);
                    }
                    break;
                }
            }
            // Reached when no stored badge has this code; the message names the currently selected
            // gate.
            if (!isAvailable) {
                mpError.start();
                Intent in = new Intent(getContext(), ScanErrorPage.class);
                in.putExtra("error_msg", "This Category is not allowed for " + RealmController.with(getActivity()).getSelectedGateName());
                startActivity(in);
            }
        } else {

            //Handle master badge
            Log.e(TAG, "master badge");
            // A master badge also marks the regular badge with the same code, where there is one,
            // as "1", even in exit mode.
            AllBadgeDatas updateBadge = RealmController.with(getActivity()).getBadgebyQrCode(scannedCode);
            if (updateBadge != null) {
                realm.beginTransaction();
                updateBadge.setStatus("1");
                updateBadge.setTime("" + getCurrentTime());                 //Current Time
                realm.copyToRealmOrUpdate(updateBadge);
                realm.commitTransaction();
            }
            // Master scans are queued in either mode, while the stored status of a matching
            // regular badge is set to "1" above.
            syncScanResultQueue(scannedCode);
            mpSuccess.start();
            Intent in = new Intent(getContext(), QRScanResult.class);
            in.putExtra("qr_userName", "" + masterBadge.getName());
            in.putExtra("qr_company", "" + masterBadge.getCompany());
            in.putExtra("qr_userId", "" + masterBadge.getAttendee_id());
            in.putExtra("qr_comment", "" + masterBadge.getComment());
            // The entry type passed to the result screen follows the current mode.
            if (ENTRY_EXIT_TYPE.equals(TYPE_ENTRY)) {
                in.putExtra("qr_entryType", "in");
            } else if (ENTRY_EXIT_TYPE.equals(TYPE_EXIT)) {
                in.putExtra("qr_entryType", "out");
            }
            startActivity(in);
        }
    }

    /**
     * Writes one ScanResultQueue record through Realm's callback form of executeTransaction and
     * starts the upload service once the write succeeds. The banner is hidden when the write
     * finishes, on success or error. An empty code writes no record and starts no upload.
     */
    private void syncScanResultQueue(final String qrCode) {
        greenMessageTv.setText("Sync with Server...");
        greenMessageLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(qrCode)) {
            // The record is built with the Realm handed to execute, and the next key and the gate
            // id are read through that same instance.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ScanResultQueue scanResultQueue = realm.createObject(ScanResultQueue.class);
                    scanResultQueue.setId(RealmController.with(getActivity()).getNextKeyRealm(realm));
                    scanResultQueue.setCheckPointId(RealmController.with(getActivity()).getSelectedGateId(realm));
                    scanResultQueue.setTime(getCurrentTime());
                    // Stores the mode in force when the record is filled: "1" for entry, "0" for
                    // exit.
                    scanResultQueue.setEntryType(ENTRY_EXIT_TYPE);
                    scanResultQueue.setEventId(prefManager.getString(AppConstants.EVENT_ID, ""));
                    scanResultQueue.setSkey("YOUR_API_SKEY");
                    scanResultQueue.setQrCode(qrCode);
                    scanResultQueue.setComment("");
                }
            }, new Realm.Transaction.Callback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e(TAG, "saved scan result");
                    greenMessageLayout.setVisibility(View.GONE);
                    startScanDataUpload();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    greenMessageLayout.setVisibility(View.GONE);
                    Log.e(TAG, "error in saving scan result", e);
                }
            });
        }
    }

    /**
     * Starts the upload service when a connection is reported, using startForegroundService from
     * Android O on and startService below it. Without a connection, any running upload service is
     * stopped instead.
     */
    private void startScanDataUpload() {
        Intent intent = new Intent(getContext(), ScanResultQueueService.class);
        if (NetworkUtils.getConnectivityStatus(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        } else {
            getActivity().stopService(intent);
        }
    }


    /**
     * On every fifth call, asks the server for badges added or changed after the saved last ids
     * and merges them into Realm; the other calls only count. Example: counts 1 to 4 return at
     * once, and the fifth resets the count to 0 and sends the request.
     */
    private void updateOfflineBadges(String checkPointId, String last_attendee_id, String last_id) {
        SCAN_COUNT++;
        if (SCAN_COUNT == 5) {
            SCAN_COUNT = 0;
            greenMessageTv.setText("Updating Badges...");
            greenMessageLayout.setVisibility(View.VISIBLE);
            //retrieving data async from server.....
            RetrofitApiServices apiService =
                    RetrofitApiManager.getClient().create(RetrofitApiServices.class);
            Call<GetAllCheckPointData> call = apiService.getOfflineBades("YOUR_API_SKEY", prefManager.getString(AppConstants.EVENT_ID, ""), checkPointId, last_attendee_id, last_id);
            // Retrofit runs the request asynchronously and, on Android, delivers these callbacks
            // on the main thread, where the views and the shared Realm can be used.
            call.enqueue(new Callback<GetAllCheckPointData>() {
                @Override
                public void onResponse(Call<GetAllCheckPointData> call, Response<GetAllCheckPointData> response) {
                    // An HTTP error status comes without a body: shown as a failed request.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    greenMessageLayout.setVisibility(View.GONE);
                    // Only status "1" updates the saved ids and the badge list; the master badges
                    // below are stored whatever the status, as long as a body arrived.
                    if (response.body().getStatus().equals("1")) {

                        // Saved before the records are written, so the next refresh asks only for
                        // data after these ids.
                        prefManager.setString(AppConstants.LAST_ID, response.body().getLastId());
                        prefManager.setString(AppConstants.LAST_ATTENDEE_ID, response.body().getLastAttendeeId());

                        if (response.body().getData().size() > 0) {
                            AllBadgeDatas obj = null;
                            // All new badges go into one transaction, each given the next local
                            // key from RealmController.
                            realm.beginTransaction();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                obj = realm.createObject(AllBadgeDatas.class);
                                obj.setId(RealmController.with(getActivity()).getNextBadgeKey());
                                obj.setAttendee_id(response.body().getData().get(i).getAttendeeId());
                                obj.setQr_code(response.body().getData().get(i).getQrCode());
                                obj.setName(response.body().getData().get(i).getName());
                                obj.setStatus(response.body().getData().get(i).getStatus());
                                obj.setCompany(response.body().getData().get(i).getCompany());
                                obj.setComment(response.body().getData().get(i).getComment());

                                realm.copyToRealm(obj);
                            }
                            realm.commitTransaction();
                        }

                        // Each update is matched by attendee_id and its shoot type becomes the
                        // local status, with one transaction per entry. An attendee that is not
                        // stored here is skipped.
                        if (response.body().getUpdatedData().size() > 0) {
                            AllBadgeDatas toEdit;
                            for (int i = 0; i < response.body().getUpdatedData().size(); i++) {
                                String attendeeId = response.body().getUpdatedData().get(i).getAttendeeId();
                                String status = response.body().getUpdatedData().get(i).getShootType();

                                toEdit = realm.where(AllBadgeDatas.class).equalTo("attendee_id", attendeeId).findFirst();
                                if (toEdit == null) {
                                    continue;
                                }
                                realm.beginTransaction();
                                toEdit.setStatus(status);
                                realm.copyToRealmOrUpdate(toEdit);
                                realm.commitTransaction();
                            }
                        }
                    }
                    // Master badges from the response are always created as new records, in one
                    // transaction that is opened and committed even when the list is empty.
                    MasterBadgesEntity masterBadgesEntity = null;
                    realm.beginTransaction();
                    for (int i = 0; i < response.body().getMasterData().size(); i++) {
                        GetAllNewAttendeeDatas masterUser = response.body().getMasterData().get(i);
                        masterBadgesEntity = realm.createObject(MasterBadgesEntity.class);
                        masterBadgesEntity.setAttendee_id(masterUser.getAttendeeId());
                        masterBadgesEntity.setQr_code(masterUser.getQrCode());
                        masterBadgesEntity.setName(masterUser.getName());
                        masterBadgesEntity.setStatus(masterUser.getStatus());
                        masterBadgesEntity.setCompany(masterUser.getCompany());
                        masterBadgesEntity.setComment(masterUser.getComment());

                        realm.copyToRealm(masterBadgesEntity);
                    }
                    realm.commitTransaction();
                }

                @Override
                public void onFailure(Call<GetAllCheckPointData> call, Throwable t) {
                    // Also called from onResponse with a null throwable when no body arrived. Only
                    // the banner and a toast react, and SCAN_COUNT is already back at zero, so the
                    // next attempt comes five checks later.
                    greenMessageLayout.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Formats the current local time as a 12-hour hour, minutes, seconds, AM/PM marker, day of
     * month and short month name, with no year; badge times and queue records use this string.
     */
    private String getCurrentTime() {
        Date objDate = new Date();
        System.out.println(objDate);
        SimpleDateFormat objSDF = new SimpleDateFormat("hh:mm:ss a dd-MMM");
        return objSDF.format(objDate);
    }


}
