/*
 * Settings screen for a badge-scanning app: it shows locally stored counts and lets the user pick
 * a gate, download or delete that gate's badges, fetch server print counts, refresh the gate list,
 * push queued scans, export "my scans" and sign out. Each network action follows one pattern: show
 * the shared progress dialog, enqueue a Retrofit call, write the answer into Realm or preferences,
 * then call setInitialDatas to redraw. The views, the realm instance, prefManager and the single
 * progressDialog are shared by every handler. The preference keys "selected_gate_id", LAST_ID and
 * LAST_ATTENDEE_ID act as a download cursor across calls. initialise must run before anything
 * else, and the UI-update receiver is only registered between onResume and onPause.
 */
package com.ixtetec.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.NetworkManager.getCheckPoints.GetCheckPointDatas;
import com.ixtetec.NetworkManager.getCheckPoints.GetCheckPoints;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllCheckPointData;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllNewAttendeeDatas;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllUpdatedAttendeeData;
import com.ixtetec.NetworkManager.postScanQR.GetScanMultiQR;
import com.ixtetec.NetworkUtils;
import com.ixtetec.R;
import com.ixtetec.ScanResultQueueService;
import com.ixtetec.ServerScanDetails;
import com.ixtetec.SignInActivity;
import com.ixtetec.realm.MasterBadgesEntity;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.AllBadgeDatas;
import com.ixtetec.realm.entity.SelectedGateData;
import com.ixtetec.realm.entity.scannedData.StoredData;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the single click listener for every button, dispatching on view identity, and as a
 * connectivity listener that only records the latest connection state.
 */
public class Settings extends Fragment implements View.OnClickListener, InternetConnectivityListener {

    /**
     * Used only as the log tag when gates are stored in getAllCheckPoints.
     */
    public static final String TAG = Settings.class.getSimpleName();
    TextView selectedGateTv, scanCountTv, serverCountTv, categoryCountTv, badgeCountTv;
    LinearLayout selectGateBtn, downloadBadgeBtn, deleteBadgeBtn, syncWithServerBtn, serverCountBtn, categoryDownloadBtn, logOutBtn, deviceCountBtn;
    LinearLayout serverDataBtn, serverSyncMyScan;
    Realm realm;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    /**
     * Filled only by getAllPrintCounts, then narrowed to int when saved to preferences.
     */
    long MAXIMUM_BADGES, PRINTED_BADGE;
    InternetAvailabilityChecker mInternetAvailabilityChecker;
    /**
     * Written only by onInternetConnectivityChanged; the click handlers check connectivity through
     * NetworkUtils instead.
     */
    boolean isInternetAvailable;


    /**
     * Sets up all shared state, then binds the views and points every button at onClick. It must
     * run before setInitialDatas or any handler, because those read these fields without null
     * checks.
     */
    private void initialise(View v) {
        MAXIMUM_BADGES = 0;
        PRINTED_BADGE = 0;
        realm = RealmController.with(getActivity()).getRealm();
        prefManager = new PrefManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        isInternetAvailable = false;
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        // Registers this fragment, so onInternetConnectivityChanged starts receiving state changes
        // from here on.
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);
        selectedGateTv = v.findViewById(R.id.settings_selectedGateName);
        scanCountTv = v.findViewById(R.id.settings_scanCountTv);
        badgeCountTv = v.findViewById(R.id.settings_badge_count);
        serverCountTv = v.findViewById(R.id.settings_serverScanTv);
        categoryCountTv = v.findViewById(R.id.settings_cat_count);
        selectGateBtn = v.findViewById(R.id.settings_gate_id);
        downloadBadgeBtn = v.findViewById(R.id.settings_downloadBadge);
        deleteBadgeBtn = v.findViewById(R.id.settings_deleteBadges);
        syncWithServerBtn = v.findViewById(R.id.settings_syncWithServer);
        serverCountBtn = v.findViewById(R.id.settings_ServerScanCount);
        categoryDownloadBtn = v.findViewById(R.id.settings_downloadCategory);
        logOutBtn = v.findViewById(R.id.settings_Logout);
        serverDataBtn = v.findViewById(R.id.settings_serverData);
        serverSyncMyScan = v.findViewById(R.id.settings_syncmyscan);
        deviceCountBtn = v.findViewById(R.id.settings_deviceScanCount);

        selectGateBtn.setOnClickListener(this);
        downloadBadgeBtn.setOnClickListener(this);
        deleteBadgeBtn.setOnClickListener(this);
        syncWithServerBtn.setOnClickListener(this);
        deviceCountBtn.setOnClickListener(this);
        serverCountBtn.setOnClickListener(this);
        categoryDownloadBtn.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);
        serverDataBtn.setOnClickListener(this);
        serverSyncMyScan.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // initialise comes first because setInitialDatas writes into the views it binds.
        initialise(v);
        setInitialDatas();
        // With no gates stored, the list is fetched at once, so the gate picker in
        // showRadioButtonDialog has names to show.
        if (RealmController.with(getActivity()).getTotalGateCount()==0){
            getAllCheckPoints();
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields bound in initialise, so a view that
        // is not one of those fields falls through every branch.
        if (v == selectGateBtn) {
            // A network check is needed here because picking a gate immediately clears the local
            // badges and downloads new ones.
            if (NetworkUtils.getConnectivityStatus(getActivity())) {
                showRadioButtonDialog();
            } else {
                Toast.makeText(getContext(), "Check the Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } else if (v == downloadBadgeBtn) {
            // Passes the stored cursor. After a clear it is two empty strings; otherwise it holds
            // the last ids from the previous download, so the request continues from there.
            getOfflineBadges(prefManager.getString("selected_gate_id", ""), prefManager.getString(AppConstants.LAST_ATTENDEE_ID, ""), prefManager.getString(AppConstants.LAST_ID, ""));
        } else if (v == deleteBadgeBtn) {
            deleteAllBadgeDialog();
        } else if (v == syncWithServerBtn) {
            startScanDataUpload();
        } else if (v == serverCountBtn) {
            // Sends empty cursor values instead of the stored ones, so the count covers whatever
            // the server returns for the gate from an empty cursor.
            getAllPrintCounts(prefManager.getString("selected_gate_id", ""), "", "");
        } else if (v == categoryDownloadBtn) {
            getAllCheckPoints();
        } else if (v == logOutBtn) {
            // Sign-out is refused while queued scan data remain, since signing out wipes the local
            // Realm tables.
            if (RealmController.with(getActivity()).hasQueueData()) {
                showDialog("Please sync data before logout");
            } else {
                signOutDialog();
            }

        } else if (v == serverDataBtn) {
            startActivity(new Intent(getContext(), ServerScanDetails.class));
        } else if (v == serverSyncMyScan) {
            syncMyScans();
        }
    }

    /**
     * Redraws every counter from Realm and preferences, and is called again after each successful
     * download or update. Server count text is "printed/maximum"; with TOTAL_SCANNES_BADGES 12 and
     * MAXIMUM_BADGES 40 it shows "12/40".
     */
    private void setInitialDatas() {
        selectedGateTv.setText(RealmController.with(getActivity()).getSelectedGateName());
        badgeCountTv.setText(""+RealmController.with(getActivity()).getBadgeSize());
        categoryCountTv.setText(""+RealmController.with(getActivity()).getTotalGateCount());
        scanCountTv.setText(""+prefManager.getInt(AppConstants.LOCAL_SCAN_COUNT, 0));
        serverCountTv.setText(prefManager.getInt(AppConstants.TOTAL_SCANNES_BADGES, 0)+"/"+prefManager.getInt(AppConstants.MAXIMUM_BADGES, 0));
        // The sync button is shown only while queued data exist, so it vanishes once the queue is
        // empty.
        if (RealmController.with(getActivity()).hasQueueData()) {
            syncWithServerBtn.setVisibility(View.VISIBLE);
        } else {
            syncWithServerBtn.setVisibility(View.GONE);
        }
    }

    /**
     * One response carries three lists. New badges in data are inserted as AllBadgeDatas. Entries
     * in updatedData change the status of matching stored badges. Master rows are appended as
     * MasterBadgesEntity. A status other than "1" only dismisses the dialog; nothing is stored and
     * no message is shown.
     */
    private void getOfflineBadges(String checkPointId, String last_attendee_id, String last_id) {
        progressDialog.setMessage("Downloading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitApiServices apiService =
                RetrofitApiManager.getClient().create(RetrofitApiServices.class);
        Call<GetAllCheckPointData> call = apiService.getOfflineBades("YOUR_SERVER_KEY", prefManager.getString(AppConstants.EVENT_ID, ""), checkPointId, last_attendee_id, last_id);
        call.enqueue(new Callback<GetAllCheckPointData>() {
            @Override
            public void onResponse(Call<GetAllCheckPointData> call, Response<GetAllCheckPointData> response) {
                // An HTTP error status comes without a body: shown as a failed request.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progressDialog.dismiss();
                if (response.body().getStatus().equals("1")) {
                    // The cursor is saved before any rows are written, so the next call resumes
                    // after this batch even if it holds no new data.
                    prefManager.setString(AppConstants.LAST_ID, response.body().getLastId() );
                    prefManager.setString(AppConstants.LAST_ATTENDEE_ID, response.body().getLastAttendeeId());
                    // All new badges go in a single transaction. For example, three rows create
                    // three objects, each given an id by its own getNextBadgeKey call, and all are
                    // committed together.
                    if (response.body().getData().size()>0){
                        realm.beginTransaction();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            final AllBadgeDatas obj = realm.createObject(AllBadgeDatas.class);
                            obj.setId(RealmController.with(getActivity()).getNextBadgeKey());
                            obj.setAttendee_id(response.body().getData().get(i).getAttendeeId());
                            obj.setQr_code(response.body().getData().get(i).getQrCode());
                            obj.setName(response.body().getData().get(i).getName());
                            obj.setStatus( response.body().getData().get(i).getStatus());
                            obj.setCompany(response.body().getData().get(i).getCompany());
                            obj.setComment(response.body().getData().get(i).getComment());
                            realm.copyToRealm(obj);
                        }
                        realm.commitTransaction();
                        // Redraws only when rows were added; the later setInitialDatas call
                        // redraws again after updates are applied.
                        setInitialDatas();
                    }


                    if (response.body().getUpdatedData().size()>0){

                        for (int i = 0; i<response.body().getUpdatedData().size(); i++){
                            String attendeeId = response.body().getUpdatedData().get(i).getAttendeeId();
                            String status = response.body().getUpdatedData().get(i).getShootType();
                            // Each updated entry is matched to a stored badge by attendee_id. Only
                            // its status changes, to the update's shoot type, and each entry
                            // commits in its own transaction. An attendee that is not stored here
                            // is skipped.
                            final AllBadgeDatas toEdit = realm.where(AllBadgeDatas.class).equalTo("attendee_id", attendeeId).findFirst();
                            if (toEdit == null) {
                                continue;
                            }
                            realm.beginTransaction();
                            toEdit.setStatus(status);
                            realm.copyToRealmOrUpdate(toEdit);
                            realm.commitTransaction();
                        }

                    }
                    setInitialDatas();

                    // Master rows are appended with no lookup for existing attendee_ids. Repeated
                    // downloads add rows until clearAllMasterBadge runs on a gate change, a delete
                    // or sign-out.
                    realm.beginTransaction();
                    for (int i = 0; i < response.body().getMasterData().size(); i++) {
                        GetAllNewAttendeeDatas masterUser = response.body().getMasterData().get(i);
                        MasterBadgesEntity masterBadgesEntity = realm.createObject(MasterBadgesEntity.class);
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
            }

            @Override
            public void onFailure(Call<GetAllCheckPointData> call, Throwable t) {
                progressDialog.dismiss();
               Toast.makeText(getContext(), ""+AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uses the same badge endpoint as getOfflineBadges but only counts rows and stores nothing in
     * Realm. For example, 40 rows of which 12 have status "1" store MAXIMUM_BADGES 40 and
     * TOTAL_SCANNES_BADGES 12.
     */
    private void getAllPrintCounts(String checkPointId, String last_attendee_id, String last_id) {
        progressDialog.setMessage("Updating...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitApiServices apiService =
                RetrofitApiManager.getClient().create(RetrofitApiServices.class);
        Call<GetAllCheckPointData> call = apiService.getOfflineBades("YOUR_SERVER_KEY", prefManager.getString(AppConstants.EVENT_ID, ""), checkPointId, last_attendee_id, last_id);
        call.enqueue(new Callback<GetAllCheckPointData>() {
            @Override
            public void onResponse(Call<GetAllCheckPointData> call, Response<GetAllCheckPointData> response) {
                // An HTTP error status comes without a body: shown as a failed request.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progressDialog.dismiss();
                   // Both counters are reset before the status check. A non-"1" answer therefore
                   // leaves them at zero, while the preferences keep their previous values.
                   MAXIMUM_BADGES = 0;
                    PRINTED_BADGE = 0;
                if (response.body().getStatus().equals("1")) {
                    MAXIMUM_BADGES = response.body().getData().size();
                    for (int i = 0; i<MAXIMUM_BADGES; i++ ){
                        // Only a status of exactly "1" counts as printed; any other value, such as
                        // "0", is skipped.
                        if (response.body().getData().get(i).getStatus().equals("1")){
                            PRINTED_BADGE = PRINTED_BADGE+1;
                        }
                    }
                    prefManager.setInt(AppConstants.MAXIMUM_BADGES, (int) MAXIMUM_BADGES);
                    prefManager.setInt(AppConstants.TOTAL_SCANNES_BADGES, (int) PRINTED_BADGE);
                    setInitialDatas();
                }else {
                    Toast.makeText(getContext(), "No Datas found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetAllCheckPointData> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds the radio list from the stored gates. The array length comes from getTotalGateCount
     * and each name from getCheckPointDatas by index, so the two must agree in size. The
     * preselected index comes from getSelectedGatePosition.
     */
    private void showRadioButtonDialog() {

        int categorySize =(int)RealmController.with(getActivity()).getTotalGateCount();
        String[] radioItems = new String[categorySize];
        int checkedPosition =(int)RealmController.with(getActivity()).getSelectedGatePosition();
        final RealmResults<SelectedGateData> obj = RealmController.with(getActivity()).getCheckPointDatas();
        for (int i = 0; i<categorySize; i++){
            radioItems[i] = obj.get(i).getName();
        }

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext());
        alt_bld.setTitle("Select a Gate");
        alt_bld.setSingleChoiceItems(radioItems, checkedPosition, new DialogInterface.OnClickListener() {
            // Choosing a gate discards all badges and master badges and empties the cursor, so the
            // download at the end starts from scratch for the new gate.
            public void onClick(final DialogInterface dialog, int item) {

                RealmController.with(getActivity()).clearAllBadge();
                RealmController.with(getActivity()).clearAllMasterBadge();
                prefManager.setString(AppConstants.LAST_ATTENDEE_ID, "");
                prefManager.setString(AppConstants.LAST_ID, "");
                // Within one transaction, exactly the chosen index is marked "true" and every
                // other gate "false", so at most one gate is selected afterwards.
                realm.beginTransaction();
                final RealmResults<SelectedGateData> obj = RealmController.with(getActivity()).getCheckPointDatas();
                for (int i = 0; i<categorySize; i++){
                    if (item==i){
                        obj.get(i).setIsSelected("true");
                    }else {
                        obj.get(i).setIsSelected("false");
                    }
                    realm.copyToRealmOrUpdate(obj);
                }
                realm.commitTransaction();
                // The selected id is read back from Realm after the commit, so it must stay below
                // commitTransaction to see the new selection.
                prefManager.setString("selected_gate_id", RealmController.with(getActivity()).getSelectedGateId());
                setInitialDatas();
                dialog.dismiss();
                // The cursor was emptied just above, so this call sends empty last ids.
                getOfflineBadges(prefManager.getString("selected_gate_id", ""), prefManager.getString(AppConstants.LAST_ATTENDEE_ID, ""), prefManager.getString(AppConstants.LAST_ID, ""));
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    /**
     * Sends all locally saved scans in one form request to the export client. Each scan i adds
     * four keys, so two scans give data[0][name], data[0][pass_id], data[0][time], data[0][gate],
     * then the same four for data[1].
     */
    private void syncMyScans(){
        progressDialog.setMessage("Syncing " + RealmController.with(getActivity()).myScanData()+" My Scans" );
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> scanDatas = new HashMap<>();
        scanDatas.put("skey", "YOUR_SERVER_KEY");
        scanDatas.put("event_id", prefManager.getString(AppConstants.EVENT_ID, ""));
        // myScanData is read on every pass to bound the loop, and the same value sizes the
        // progress message, so both reflect the count at the time of the call.
        for (int i = 0; i < RealmController.with(getActivity()).myScanData(); i++) {
            StoredData obj =  RealmController.with(getActivity()).getAllMyScan().get(i);
            scanDatas.put("data[" + i + "][name]", obj.getName());
            scanDatas.put("data[" + i + "][pass_id]", obj.getPassId());
            scanDatas.put("data[" + i + "][time]", obj.getTime());
            scanDatas.put("data[" + i + "][gate]", obj.getGateName());
        }
        RetrofitApiServices apiService =
                RetrofitApiManager.getExportClient().create(RetrofitApiServices.class);

        Call<GetScanMultiQR> call = apiService.export(scanDatas);
        call.enqueue(new Callback<GetScanMultiQR>() {
            @Override
            public void onResponse(Call<GetScanMultiQR> call, Response<GetScanMultiQR> response) {
                // A missing body or any status other than "1" is routed to onFailure, so the user
                // sees the error toast. Success only closes the dialog, and the local scans stay
                // stored.
                if (response.body() != null && response.body().getStatus().equals("1")){
                    progressDialog.dismiss();
                } else {
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<GetScanMultiQR> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Hands the queued upload to ScanResultQueueService, which reports back through the broadcast
     * handled below. From Android O, startForegroundService is the platform's required way to
     * start it; older versions use startService.
     */
    private void startScanDataUpload(){
        Intent intent = new Intent(getActivity(), ScanResultQueueService.class);
        if (NetworkUtils.getConnectivityStatus(getActivity())){
            Toast.makeText(getActivity(), "Syncing scanned badges", Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }else {
            Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
            // Without connectivity, any running upload service is stopped rather than left to
            // retry.
            getActivity().stopService(intent);
        }
    }

    /**
     * Reacts only to the settings-update action from ScanResultQueueService; other intents, or
     * ones with no action, are ignored.
     */
    private BroadcastReceiver updateUiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Timber.e("onReceive");
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(ScanResultQueueService.BROADCAST_RECEIVER_SETTINGS_UI_UPDATE)) {
                        updateScanBadgesCountTv();
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        Timber.e("onResume()");
        super.onResume();
        // Registered here and removed in onPause, so the counter updates only while the screen is
        // visible. The pair must stay balanced, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getContext().registerReceiver(updateUiBroadcastReceiver,new IntentFilter(ScanResultQueueService.BROADCAST_RECEIVER_SETTINGS_UI_UPDATE));
    }

    @Override
    public void onPause() {
        Timber.e("onPause()");
        super.onPause();
        getContext().unregisterReceiver(updateUiBroadcastReceiver);
    }

    /**
     * Reads the remaining offline queue size. Above zero, the sync button stays visible. At
     * exactly zero, the user is told syncing finished and the button is hidden.
     */
    private void updateScanBadgesCountTv(){
        long offlineScanCount = RealmController.with(getActivity()).offlinedataSize();
        if (offlineScanCount>0){
            syncWithServerBtn.setVisibility(View.VISIBLE);
        }else if(offlineScanCount==0) {
            Toast.makeText(getContext(), "Offline Sync Completed", Toast.LENGTH_SHORT).show();
            syncWithServerBtn.setVisibility(View.GONE);
        }
    }

    /**
     * On confirm, both badge tables and the download cursor are cleared, so the next download
     * fetches everything again. Only the badge count text is refreshed here, not the other
     * counters.
     */
    private void deleteAllBadgeDialog() {
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the app's AppCompat alert style; older versions get
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        builder.setTitle("Delete all Badges")
                .setMessage("Are you sure you want to delete all badges ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RealmController.with(getActivity()).clearAllBadge();
                        RealmController.with(getActivity()).clearAllMasterBadge();
                        badgeCountTv.setText(""+RealmController.with(getActivity()).getBadgeSize());
                        prefManager.setString(AppConstants.LAST_ATTENDEE_ID, "");
                        prefManager.setString(AppConstants.LAST_ID, "");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Replaces the stored gate list with the server's list. Every gate is stored unselected, with
     * its index in the server list as its position, so after a refresh no gate is marked selected
     * until the user picks one again.
     */
    private void getAllCheckPoints() {
        progressDialog.setMessage("Getting Check Points...");
        progressDialog.show();
        RetrofitApiServices apiService =
                RetrofitApiManager.getClient().create(RetrofitApiServices.class);
        Call<GetCheckPoints> call = apiService.getAllCheckPoints("YOUR_SERVER_KEY", prefManager.getString(AppConstants.EVENT_ID, ""));
        call.enqueue(new Callback<GetCheckPoints>() {
            @Override
            public void onResponse(Call<GetCheckPoints> call, Response<GetCheckPoints> response) {
                // An HTTP error status comes without a body: shown as a failed request.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progressDialog.dismiss();
                // The stored gates are cleared as soon as any answer arrives, before the status
                // is checked. A status other than "1" leaves no gates stored.
                RealmController.with(getActivity()).clearSelectedGate();

                if (response.body().getStatus().equals("1")) {
                    realm.beginTransaction();
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        SelectedGateData obj = realm.createObject(SelectedGateData.class);
                      // Each gate's id comes from its own getNextgateUniqueId call inside the open
                      // transaction.
                      int nextId = RealmController.with(getActivity()).getNextgateUniqueId();
                        obj.setId(nextId);
                        Log.d(TAG, "Value: " + nextId);
                        obj.setCheckpointId(response.body().getData().get(i).getCheckpointId());
                        obj.setHint(response.body().getData().get(i).getHint());
                        obj.setName(response.body().getData().get(i).getName());
                        obj.setLocationType(response.body().getData().get(i).getLocationType());
                        obj.setIsSelected("false");
                        // The position matches the index i used by the gate picker's single-choice
                        // list.
                        obj.setPosition(i);
                        realm.copyToRealm(obj);
                    }
                    realm.commitTransaction();
                    setInitialDatas();
                }
            }

            @Override
            public void onFailure(Call<GetCheckPoints> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirming resets the session, event and gate preferences, the cursor and all counters. It
     * then clears the badge, master badge, gate and stored badge tables, starts SignInActivity and
     * finishes the host activity. Cancelling only closes the dialog, and setCancelable(false)
     * means a tap outside cannot dismiss it.
     */
    private void signOutDialog() {
        android.support.v7.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        }

        builder.setTitle("Sign Out").setMessage("Do you want to Sign Out ?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        prefManager.setString(AppConstants.SESSION, "false");
                        prefManager.setString(AppConstants.EVENT_ID, "");
                        prefManager.setString(AppConstants.EVENT_NAME, "");
                        prefManager.setString("selected_gate_name", "");
                        prefManager.setString("selected_gate_id", "");
                        // The position is stored as the string "0", unlike the int counters reset
                        // below.
                        prefManager.setString("selectedGatePosition", "0");

                        RealmController.with(getActivity()).clearAllBadge();
                        RealmController.with(getActivity()).clearAllMasterBadge();
                        prefManager.setString(AppConstants.LAST_ATTENDEE_ID, "");
                        prefManager.setString(AppConstants.LAST_ID, "");

                        prefManager.setInt(AppConstants.LOCAL_SCAN_COUNT, 0);
                        prefManager.setInt(AppConstants.TOTAL_SCANNES_BADGES, 0);
                        prefManager.setInt(AppConstants.MAXIMUM_BADGES, 0);

                        RealmController.with(getActivity()).clearSelectedGate();
                        RealmController.with(getActivity()).clearStoredBadges();

                        Intent in = new Intent(getContext(), SignInActivity.class);
                        startActivity(in);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A plain message with an empty title and a single OK button; it cannot be dismissed by
     * tapping outside, so the user must press OK.
     */
    private void showDialog(String text) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        builder.setCancelable(false)
                .setTitle("")
                .setMessage(""+text)
                .setPositiveButton("    Ok   ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only records the state; no action is started from here.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        isInternetAvailable = isConnected;
    }

    /**
     * True when the active network is connected or still connecting; with no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isOnline() {

            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
