/*
 * Runs the VPN consent step as a short-lived activity. onCreate either starts the tunnel at once
 * or opens the system consent screen, and onActivityResult finishes the same decision. Every path
 * ends in finish(), so the activity never stays open once the outcome is known.
 */
package com.valtavo.sandok.ultrasshservice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import unnamed.ConnectionLevel;
import unnamed.StringCipher;
import unnamed.VpnStatus;

/**
 * Invisible step before the tunnel: asks for the VPN permission when the system needs it, then
 * starts SocksHttpService and finishes. A refused permission is reported as disconnected.
 */
public class LaunchVpn extends Activity {
    /**
     * Links the consent request to its result in onActivityResult. Any value works as long as both
     * places use this constant.
     */
    private static final int REQUEST_VPN_PERMISSION = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepare returns null when this app already holds VPN consent, and only then is the
        // system screen skipped.
        Intent permission = VpnService.prepare(this);
        if (permission == null) {
            startTunnel();
            return;
        }
        try {
            startActivityForResult(permission, REQUEST_VPN_PERMISSION);
        } catch (ActivityNotFoundException e) {
            refuse("No VPN support on this device");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, and the activity does not finish on
        // them.
        if (requestCode != REQUEST_VPN_PERMISSION) {
            return;
        }
        if (resultCode == RESULT_OK) {
            startTunnel();
        } else {
            refuse("VPN permission refused");
        }
    }

    private void startTunnel() {
        startService(new Intent(this, SocksHttpService.class));
        finish();
    }

    /**
     * Logs the reason and reports the not-connected level through VpnStatus before closing, so a
     * refusal is recorded in the same place as the tunnel's own states.
     */
    private void refuse(String reason) {
        VpnStatus.logMessage(reason);
        VpnStatus.updateState(StringCipher.decode(3247875822599357535L), ConnectionLevel.LEVEL_NOTCONNECTED);
        finish();
    }
}
