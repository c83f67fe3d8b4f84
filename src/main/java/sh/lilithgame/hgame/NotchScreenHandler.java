package sh.lilithgame.hgame;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

/**
 * The notch (display cutout) of the screen the game runs on, read once the window is up; getDeviceInfo
 * reports it to the native game.
 */
public class NotchScreenHandler {
    public static boolean isNotchScreen = false;
    public static boolean isSystemNotchAreaShowing = false;
    /** Huawei's setting that hides the notch area behind a black bar. */
    public static boolean isNotchSettingsOn_HW = false;
    public static int[] notchSize = new int[] {0, 0};
    public static String notchInfoStr = "";
    public static int androidBottomGestureBounds = 0;

    public static void initNotchScreenParam(Context context, Window window) {
        isNotchSettingsOn_HW = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // The insets exist only once the window is attached, after the activity's onCreate.
        window.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            readInsets(window, insets);
            return view.onApplyWindowInsets(insets);
        });
    }

    private static void readInsets(Window window, WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
        isNotchScreen = rects != null && !rects.isEmpty();
        if (isNotchScreen) {
            Rect notch = rects.get(0);
            notchSize = new int[] {notch.width(), notch.height()};
            notchInfoStr = notch.flattenToString();
            isSystemNotchAreaShowing = !isNotchSettingsOn_HW && window.getAttributes().layoutInDisplayCutoutMode
                    != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            androidBottomGestureBounds = insets.getSystemGestureInsets().bottom;
        }
    }
}
