/*
 * Shows one accepted scan and records it: the banner reads IN for entry type "in" and OUT
 * otherwise, the attendee fields come from the qr_ extras, and on first creation storeScan writes
 * a StoredData row and then raises the device scan counter. ScanErrorPage reuses this layout and
 * showAttendee.
 */
package com.ixtetec;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.scannedData.StoredData;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows an accepted scan (qr_userName, qr_company, qr_userId, qr_comment, and qr_entryType "in" or
 * "out") and keeps it for My Scans and the device scan count.
 */
public class QRScanResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        String entryType = getIntent().getStringExtra("qr_entryType");
        TextView messageTv = findViewById(R.id.scanResult_message);
        // Anything else, null included, shows OUT, while storeScan stores the raw value.
        if ("in".equals(entryType)) {
            messageTv.setText("IN");
            messageTv.setBackgroundColor(Color.parseColor("#00c853"));
        } else {
            messageTv.setText("OUT");
            messageTv.setBackgroundColor(Color.parseColor("#ff6d00"));
        }
        showAttendee(this);
        // Non-null after recreation such as rotation; the guard keeps the scan from being stored
        // and counted twice.
        if (savedInstanceState == null) {
            storeScan(entryType);
        }
    }

    /**
     * Fills the attendee fields of activity_scan_result from the qr_ extras.
     */
    static void showAttendee(Activity activity) {
        ((TextView) activity.findViewById(R.id.scanResult_name)).setText(activity.getIntent().getStringExtra("qr_userName"));
        ((TextView) activity.findViewById(R.id.scanResult_company)).setText(activity.getIntent().getStringExtra("qr_company"));
        ((TextView) activity.findViewById(R.id.scanResult_userId)).setText(activity.getIntent().getStringExtra("qr_userId"));
        ((TextView) activity.findViewById(R.id.scanResult_comment)).setText(activity.getIntent().getStringExtra("qr_comment"));
    }

    private void storeScan(String entryType) {
        RealmController controller = RealmController.with(this);
        Realm realm = controller.getRealm();
        realm.beginTransaction();
        // Read after beginTransaction, so reading the key and inserting the row share one write
        // transaction.
        int id = controller.getNextStoredKey();
        StoredData storedData = realm.createObject(StoredData.class);
        storedData.setId(id);
        storedData.setPassId(getIntent().getStringExtra("qr_userId"));
        storedData.setName(getIntent().getStringExtra("qr_userName"));
        // The same format as the scan times that ScanFragment stores.
        storedData.setTime(new SimpleDateFormat("hh:mm:ss a dd-MMM").format(new Date()));
        // Copied at save time, so picking another gate later leaves this row unchanged.
        storedData.setGateId(controller.getSelectedGateId());
        storedData.setGateName(controller.getSelectedGateName());
        storedData.setEntryType(entryType);
        realm.commitTransaction();
        PrefManager prefManager = new PrefManager(this);
        // Runs after the commit, so a failed commit leaves the count alone; with nothing stored it
        // starts at 0, so the first scan stores 1 and a stored 4 becomes 5.
        prefManager.setInt(AppConstants.LOCAL_SCAN_COUNT, prefManager.getInt(AppConstants.LOCAL_SCAN_COUNT, 0) + 1);
    }
}
