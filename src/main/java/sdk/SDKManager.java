package sdk;

import android.app.Activity;
import android.content.Context;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.special.uiless.LilithUILess;

/**
 * Sets the SDK up for the game's activity: the SDK's screens take the game's language and screen
 * orientation.
 */
public class SDKManager {
    public static void init(Context context) {
        LilithSDK sdk = LilithSDK.getInstance(LilithUILess.class);
        sdk.setLocale(context.getResources().getConfiguration().getLocales().get(0));
        if (context instanceof Activity) {
            sdk.setOrientation(((Activity) context).getRequestedOrientation());
        }
    }
}
