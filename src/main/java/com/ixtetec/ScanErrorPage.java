/*
 * Shows a refused scan on the same layout as an accepted one, but stores nothing and leaves the
 * scan count unchanged.
 */
package com.ixtetec;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a refused scan's error_msg; for a forced entry (forced_entry true) the attendee too.
 */
public class ScanErrorPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        TextView messageTv = findViewById(R.id.scanResult_message);
        messageTv.setText(getIntent().getStringExtra("error_msg"));
        messageTv.setBackgroundColor(Color.parseColor("#dd2c00"));
        // A missing forced_entry extra counts as false and hides the attendee block.
        if (getIntent().getBooleanExtra("forced_entry", false)) {
            QRScanResult.showAttendee(this);
        } else {
            // GONE, unlike INVISIBLE, also frees the space the block took in the layout.
            findViewById(R.id.scanResult_attendee).setVisibility(View.GONE);
        }
    }
}
