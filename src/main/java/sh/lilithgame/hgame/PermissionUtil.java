/*
 * Logs, for each requested permission, whether it was granted; it changes no state.
 */
package sh.lilithgame.hgame;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Results of the permission requests of the game.
 */
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the shorter of the two arrays, so mismatched lengths never index past either
        // one; empty arrays log nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG, "request " + requestCode + ": " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
