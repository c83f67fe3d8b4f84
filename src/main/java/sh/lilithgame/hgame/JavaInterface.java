package sh.lilithgame.hgame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import sh.lilithgame.hgame.platform.Platform;

public class JavaInterface extends IJavaInterface {
    /**
     * A low-end system is a low-RAM device; the chat is not set up there.
     */
    public static boolean isLowSystem() {
        Application app = Platform.getInstance().getApplication();
        if (app == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice();
    }
}
