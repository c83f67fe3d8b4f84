package sh.lilith.lilithchat.react.common;

import android.content.res.Configuration;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The screen's orientation, from the configuration: orientation as the configuration declares it,
 * actualOrientation as the screen's width and height are.
 */
public class RNOrientationManager {
    private static final RNOrientationManager INSTANCE = new RNOrientationManager();

    public volatile String orientation;
    public volatile String actualOrientation;

    public static RNOrientationManager getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        onConfigurationChanged(context.getResources().getConfiguration());
    }

    public void onConfigurationChanged(Configuration config) {
        orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        actualOrientation = config.screenWidthDp > config.screenHeightDp ? "landscape" : "portrait";
    }
}
