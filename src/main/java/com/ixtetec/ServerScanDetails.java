/*
 * Shows the scans the server holds for one checkpoint of the signed-in event. The spinner is
 * filled from locally stored checkpoint records. Choosing an entry stores its checkpoint id in
 * GATE_ID and fetches that checkpoint's scans, and the reload row fetches again for the same
 * GATE_ID. Every fetch clears and refills scanList, the list the adapter was built over, then
 * notifies the adapter. Android's Spinner reports its initial selection, so opening the screen
 * with at least one checkpoint fetches the first one at once.
 */
package com.ixtetec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.NetworkManager.serverDatas.ServerDatas;
import com.ixtetec.NetworkManager.serverDatas.ServerDatasData;
import com.ixtetec.adapter.ServerScanAdapter;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.SelectedGateData;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerScanDetails extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ServerScanDetails";
    RecyclerView myScanRv;
    ArrayList<ServerDatasData> scanList;
    ServerScanAdapter serverScanAdapter;
    ProgressDialog progressDialog;
    LinearLayoutManager linearLayoutManager;
    LinearLayout reloadLayout;
    PrefManager prefManager;
    Spinner gateSpinner;
    TextView serverCount;
    /**
     * Empty until a spinner item is selected; a reload before that sends an empty checkpoint id.
     */
    String GATE_ID;

    /**
     * Needs setContentView to have run first, since every findViewById here reads the inflated
     * layout.
     */
    private void init() {
        GATE_ID = "";
        prefManager = new PrefManager(this);
        scanList = new ArrayList<>();
        myScanRv = findViewById(R.id.serverscan_rv);
        progressDialog = new ProgressDialog(this);
        // The adapter is built over scanList itself, so later clear and addAll on this same list
        // appear after notifyDataSetChanged; assigning a new list to the field would not.
        serverScanAdapter = new ServerScanAdapter(scanList, this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myScanRv.setItemAnimator(new DefaultItemAnimator());
        myScanRv.setLayoutManager(linearLayoutManager);
        myScanRv.setAdapter(serverScanAdapter);
        reloadLayout = findViewById(R.id.serverScanReload);
        reloadLayout.setOnClickListener(this);
        serverCount = findViewById(R.id.serverscan_totalCount);
        gateSpinner = findViewById(R.id.serverscan_gatespinner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_scan_details);
        init();
        addSpinnerData();
    }

    private void addSpinnerData() {
        final RealmResults<SelectedGateData> obj = RealmController.with(this).getCheckPointDatas();
        final List<String> spinnerArray = new ArrayList<String>();
        // Names are added in the same order as obj, so spinner position i maps to obj.get(i) in
        // the listener.
        for (int i = 0; i < obj.size(); i++) {
            spinnerArray.add(obj.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gateSpinner.setAdapter(adapter);
        gateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Kept in the field so that a reload targets the last selected checkpoint.
                GATE_ID = obj.get(i).getCheckpointId();
                getServerDatasAPI(GATE_ID);
                Log.d(TAG, "checkpointid: " + GATE_ID);
                Log.d(TAG, "eventId: " + prefManager.getString(AppConstants.EVENT_ID, ""));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void getServerDatasAPI(String checkPointId) {
        progressDialog.setMessage("Fetching Datas...");
        // The dialog is dismissed in both callbacks, including the null-body path that reuses
        // onFailure.
        progressDialog.show();
        RetrofitApiServices apiService = RetrofitApiManager.getClient().create(RetrofitApiServices.class);
        Call<ServerDatas> call = apiService.getServerScanById(
                "YOUR_API_KEY",
                prefManager.getString(AppConstants.EVENT_ID, ""),
                checkPointId
        );
        call.enqueue(new Callback<ServerDatas>() {
            @Override
            public void onResponse(Call<ServerDatas> call, Response<ServerDatas> response) {
                // An HTTP error status comes without a body: shown as a failed request.
                if (response.body() == null) {
                    // onFailure never reads its Throwable, so passing null still dismisses the
                    // dialog and shows the error toast.
                    onFailure(call, null);
                    return;
                }
                progressDialog.dismiss();
                // Cleared before the status check, so a response with any status other than "1"
                // empties the shown list.
                scanList.clear();
                if (response.body().getStatus().equals("1")) {
                    scanList.addAll(response.body().getData());
                    // Concatenating with "" makes a String, because TextView.setText(int) would
                    // treat the number as a string resource id; 12 items show "12".
                    serverCount.setText("" + response.body().getData().size());
                    serverScanAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ServerScanDetails.this, "No data to show", Toast.LENGTH_SHORT).show();
                    serverScanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ServerDatas> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ServerScanDetails.this, "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == reloadLayout) {
            getServerDatasAPI(GATE_ID);
        }
    }
}
