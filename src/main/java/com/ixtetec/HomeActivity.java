/*
 * Swaps one screen at a time into home_container: each tab click builds a new fragment and
 * replaces the current one, so a screen's in-memory state is lost on switching, and tapping the
 * tab already shown rebuilds it too.
 */
package com.ixtetec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixtetec.fragment.MyScanFragment;
import com.ixtetec.fragment.ScanFragment;
import com.ixtetec.fragment.Settings;

/**
 * Hosts the Scan, My Scans and Settings screens; the tabs at the bottom switch between them.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_scan).setOnClickListener(this);
        findViewById(R.id.home_myScans).setOnClickListener(this);
        findViewById(R.id.home_settings).setOnClickListener(this);
        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment itself, and adding one here would replace it.
        if (savedInstanceState == null) {
            showFragment(new ScanFragment());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_scan) {
            showFragment(new ScanFragment());
        } else if (view.getId() == R.id.home_myScans) {
            showFragment(new MyScanFragment());
        } else if (view.getId() == R.id.home_settings) {
            showFragment(new Settings());
        }
    }

    private void showFragment(Fragment fragment) {
        // No back stack entry, so Back leaves the activity instead of stepping back through tabs;
        // commit() takes effect on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }
}
