package sh.lilithgame.hgame.tools;

import android.os.Build;

import com.galnotra.sdk.common.util.DeviceUtils;

import sh.lilithgame.hgame.platform.Platform;

/**
 * Device figures for getDeviceInfo, read from the application that Platform holds.
 */
public class HDeviceUtils {
    /** Bytes of memory of the device. */
    public static long getTotalMemorySize() {
        return MemoryUnit.getTotalMemory(Platform.getInstance().getApplication());
    }

    public static String getAndroidId() {
        return DeviceUtils.getAndroidId(Platform.getInstance().getApplication());
    }

    public static String getCPUModel() {
        return Build.HARDWARE;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The flavor channel of the build, from the manifest. */
    public static String getChannelID() {
        return Platform.mFlavorChannel;
    }
}
