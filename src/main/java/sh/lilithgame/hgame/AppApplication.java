/*
 * Multidex Application for the game. On API 18 and older it loads c++_shared when the class
 * initializes. onCreate initializes AutoR and Platform, then copies manifest meta-data and package
 * info into static Platform fields that AppActivity reads later. It then checks the chat network
 * on non-low-end systems and publishes itself as the singleton.
 */
package sh.lilithgame.hgame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import sdk.SDKHelper;

import sh.lilith.lilithchat.open.LilithChat;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.AutoR;

public class AppApplication extends MultiDexApplication {
    /**
     * Assigned at the end of onCreate, so getInstance returns null before then.
     */
    private static AppApplication _instance;
    static {
        // c++_shared is loaded only on API 18 and older; a load failure is printed and ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                System.loadLibrary("c++_shared");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AutoR.init(getApplicationContext());
        Platform.getInstance().initApp(this);
        // Fills Platform.mPlatformName, which AppActivity.sdkonCreate compares to choose the
        // privacy path.
        initChannelInfo();
        if (!JavaInterface.isLowSystem()) {
            LilithChat.checkNetwork();
        }

        _instance = this;
    }

    public static AppApplication getInstance() {
     return _instance;
    }

    private Context 		appContext;
    private void initChannelInfo()
    {
        appContext = getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            // If metaData is null, the exception is caught and printed; fields set before the
            // failure keep their values and the rest stay unchanged.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Platform.mWebAppMode = appInfo.metaData.getString("publishtype");
            Platform.mRegionDir = appInfo.metaData.getString("REGION_DIR");
            // Missing keys give null here, while the two flavor keys below fall back to "".
            Platform.mPlatformName = appInfo.metaData.getString("PLATFORM_NAME");
            Platform.mChannelName = appInfo.metaData.getString("CHANNEL_NAME");
            Platform.mFlavorChannel = appInfo.metaData.getString("FLAVOR_CHANNEL_NAME", "");
            Platform.mFlavorSDKName = appInfo.metaData.getString("FLAVOR_SDK_NAME", "");
            // Boolean flags are stored as the strings "True" or "False", and a missing key counts
            // as false.
            Platform.mObbMode = appInfo.metaData.getBoolean("OBB_MODE", false) ? "True" : "False";
            Platform.mRevMode = appInfo.metaData.getBoolean("REV_MODE", false) ? "True" : "False";
            Platform.mVersionName = packageInfo.versionName;
            Platform.mPackageName = packageInfo.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Platform.getInstance().onApplicationTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM to collect garbage; nothing else is freed here.
        System.gc();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SDKHelper receives the base context right after super attaches it, before onCreate runs.
        SDKHelper.attachBaseContext(base);
    }
}
