/*
 * Signs the device into an event, or goes straight to HomeActivity when an event id is already
 * saved in PrefManager. The form needs a non-empty event id and a passcode equal to a fixed
 * literal before any request is sent. getDashboardDatas then fetches the event's dashboard data.
 * On status "1" it stores the event id and each dashboard field as strings, and onCreate reads
 * that id on later launches to skip this screen. While the request runs the form is hidden behind
 * the loading layout, and each path that does not open HomeActivity shows the form again.
 */
package com.ixtetec;

import static android.Manifest.permission.CAMERA;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.NetworkManager.getDashBoardData.GetDashBoard;
import com.ixtetec.customfonts.EditText_Roboto_Regular;
import com.ixtetec.utils.PermissionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    EditText_Roboto_Regular eventIdEt, passEt;
    TextView btnSignIn;
    LinearLayout loadedLayout, loadingLayout;
    PrefManager prefManager;

    PermissionManager permissionManager;
    String[] permission = {CAMERA};

    private void init() {
        prefManager = new PrefManager(this);
        eventIdEt = findViewById(R.id.login_eventId);
        passEt = findViewById(R.id.login_pass);
        btnSignIn = findViewById(R.id.btnSignIn);
        loadedLayout = findViewById(R.id.typingLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        btnSignIn.setOnClickListener(this);

        // Runs from init, so the camera check happens even when onCreate then leaves for
        // HomeActivity.
        permissionManager = new PermissionManager(getApplicationContext(), this);
        permissionManager.checkPermission(permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        init();
        // An empty default means no event is signed in; the value is written only after a
        // successful dashboard response below.
        if (!prefManager.getString(AppConstants.EVENT_ID, "").equals("")) {
            Intent in = new Intent(this, HomeActivity.class);
            startActivity(in);
            // finish() removes this screen from the back stack, so pressing back in HomeActivity
            // does not return to the form.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnSignIn) {
            // Trimming first means input made only of spaces counts as empty.
            String enteredId = "" + eventIdEt.getText().toString().trim();
            String passcode = "" + passEt.getText().toString().trim();
            if (enteredId.equals("") || passcode.equals("")) {
                Toast.makeText(this, "Enter all fields", Toast.LENGTH_SHORT).show();
            } else {
                if (passEt.getText().toString().trim().equals("0000000")) {
                    getDashboardDatas(enteredId);
                } else {
                    Toast.makeText(this, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                    // Only the passcode is cleared; the event id stays for another try.
                    passEt.setText("");
                }
            }
        }
    }


    private void getDashboardDatas(final String eventId) {
        // Hiding the form with GONE also makes the sign-in button unclickable while the request
        // runs.
        loadedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        RetrofitApiServices apiService = RetrofitApiManager.getClient().create(RetrofitApiServices.class);
        Call<GetDashBoard> call = apiService.getDashBoardDatas(
                "YOUR_API_KEY",
                eventId);
        call.enqueue(new Callback<GetDashBoard>() {
            @Override
            public void onResponse(Call<GetDashBoard> call, Response<GetDashBoard> response) {
                GetDashBoard obj = response.body();
                // An HTTP error status comes without a body: shown as a failed request.
                if (obj == null) {
                    onFailure(call, null);
                    return;
                }
                if (obj.getStatus().equals("1")) {
                    // Each value is built with "" +, so a null from the response is stored as the
                    // text "null" rather than skipped.
                    prefManager.setString(AppConstants.EVENT_ID, "" + eventId);
                    prefManager.setString(AppConstants.EVENT_NAME, "" + obj.getData().getEventName());
                    prefManager.setString(AppConstants.TICKET_SOLD, "" + obj.getData().getTotalSoldTickets());
                    prefManager.setString(AppConstants.ATTENDEE, "" + obj.getData().getTotalAttendees());
                    prefManager.setString(AppConstants.QR_SCAN_STATUS, "" + obj.getData().getQrScan());
                    prefManager.setString(AppConstants.ATTENDEE_STATUS, "" + obj.getData().getAttendees());
                    prefManager.setString(AppConstants.POS_STATUS, "" + obj.getData().getPos());
                    prefManager.setString(AppConstants.POLL_STATUS, "" + obj.getData().getPolls());
                    prefManager.setString(AppConstants.ENQUIRY_STATUS, "" + obj.getData().getEnquiry());
                    prefManager.setString(AppConstants.ANNOUNCEMENT_STATUS, "" + obj.getData().getAnnouncement());
                    prefManager.setString(AppConstants.FEEED_STATUS, "" + obj.getData().getFeeds());
                    prefManager.setString(AppConstants.APP_PREVIEW_STATUS, "" + obj.getData().getAppPreview());
                    prefManager.setString(AppConstants.ENTRY_EXIT_STATUS, "" + obj.getData().getEntryExit());
                    // Resets the saved gate choice to the first position for the newly signed-in
                    // event.
                    prefManager.setString("selectedGatePosition", "0");
                    Intent in = new Intent(SignInActivity.this, HomeActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    // Shows the server's own message for a rejected event id, then clears both
                    // fields.
                    Toast.makeText(getApplicationContext(), "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
                    loadedLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    eventIdEt.setText("");
                    passEt.setText("");
                }
            }

            @Override
            public void onFailure(Call<GetDashBoard> call, Throwable t) {
                // Also reached from onResponse with a null body and a null Throwable, which this
                // method does not read.
                loadedLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "" + AppConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });

    }


}
