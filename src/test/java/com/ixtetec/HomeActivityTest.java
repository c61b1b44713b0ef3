/*
 * Signs in, checks that home opens on the scan screen, then presses each bottom button in turn and
 * checks which fragment is shown after each press, ending back on scan.
 */
package com.ixtetec;

import static org.junit.Assert.assertTrue;

import com.ixtetec.fragment.MyScanFragment;
import com.ixtetec.fragment.ScanFragment;
import com.ixtetec.fragment.Settings;

import org.junit.Test;

public class HomeActivityTest extends AppHarness {

    @Test
    public void opensOnScanAndSwitchesBetweenTheScreens() {
        HomeActivity home = signIn();
        assertTrue(shown(home) instanceof ScanFragment);
        click(home, R.id.home_myScans);
        assertTrue(shown(home) instanceof MyScanFragment);
        click(home, R.id.home_settings);
        assertTrue(shown(home) instanceof Settings);
        click(home, R.id.home_scan);
        assertTrue(shown(home) instanceof ScanFragment);
    }
}
