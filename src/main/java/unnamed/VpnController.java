/*
 * Stops the tunnel indirectly by sending a local broadcast with SocksHttpService.STOP_ACTION. Only
 * receivers registered with this process's LocalBroadcastManager get it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valtavo.sandok.ultrasshservice.SocksHttpService;

/**
 * Asks the running tunnel service to stop.
 */
public final class VpnController {

    private VpnController() {
    }

    public static void stop(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SocksHttpService.STOP_ACTION));
    }
}
