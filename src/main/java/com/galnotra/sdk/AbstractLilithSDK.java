/*
 * Holds the application context that attachApplication sets and detachApplication clears, and
 * builds the SDK's shared behavior on it: the edition check, the locale of the SDK's resources and
 * the intents that start the login, phone and bind screens. The life cycle and key report hooks do
 * nothing here, so a subclass overrides only the ones it needs. Account, reporting, Google games,
 * verification and QR calls are abstract and left to each subclass. Before attachApplication runs,
 * isForeign answers true and setLocale does nothing.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.base.activity.PhoneAssociateActivity;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.AppUtils;

import java.util.Locale;

/**
 * Base of the SDK's API: its application, the language of its screens, the game activity's life cycle hooks
 * and the calls each SDK serves.
 */
public abstract class AbstractLilithSDK {
    /**
     * Application context; null before attachApplication and after detachApplication.
     */
    private Context context;

    protected void attachApplication(Application app) {
        context = app;
    }

    protected void detachApplication() {
        context = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether this is the abroad (not Chinese) edition, from the region meta-data.
     */
    public boolean isForeign() {
        // With no context the abroad edition is assumed. Otherwise only a REGION_DIR value of cn,
        // in any case, gives false; a missing key reads as global and gives true. For example, CN
        // gives false and us gives true.
        return context == null
                || !"cn".equalsIgnoreCase(AppUtils.getMetaData(context).getString("REGION_DIR", "global"));
    }

    /**
     * Shows the SDK's screens in the given language.
     */
    public void setLocale(Locale locale) {
        if (locale != null && context != null) {
            Resources res = context.getResources();
            // Works on a copy of the current configuration, and updateConfiguration then applies
            // it with the new locale.
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            // Changes the application's resources, so the locale applies to resources read after
            // this call.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Starts the login screens: auto login with the stored user, else the login screen.
     */
    public void startLogin(Activity activity) {
        // A null activity makes this and the other start methods do nothing.
        if (activity != null) {
            // Always starts the auto-login screen; the choice between auto login and the login
            // screen is left to that screen.
            activity.startActivity(new Intent(activity, AbroadAutoLoginActivity.class));
        }
    }

    /**
     * Starts associating a phone number with the current user.
     */
    public void startPhoneAssociate(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, PhoneAssociateActivity.class));
        }
    }

    /**
     * Starts binding the current account to Google, the third-party login this SDK has a strategy for.
     */
    public void startBindAccount(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, BindActivity.class);
            // The extra tells BindActivity which third-party login to bind, and this method always
            // passes the Google type.
            intent.putExtra(BindActivity.EXTRA_BIND_TYPE, LoginType.TYPE_GOOGLE_LOGIN);
            activity.startActivity(intent);
        }
    }

    /**
     * This and the following report hooks are empty by default; a subclass overrides the ones it
     * reports.
     */
    public void reportOnCreate(Activity activity) {
    }

    public void reportStart(Activity activity) {
    }

    public void reportResume(Activity activity) {
    }

    public void reportPause(Activity activity) {
    }

    public void reportStop(Activity activity) {
    }

    public void reportOnNewIntent(Activity activity, Intent intent) {
    }

    public void reportKeyUpEvent(Activity activity, int keyCode, KeyEvent event) {
    }

    /**
     * From here each concrete SDK supplies activity results, the current user queries, reporting,
     * Google games calls, the GeeTest check, the app id, the remote service and QR code
     * generation.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract User queryCurrentUser();

    public abstract UserInfo queryCurrentUserInfo();

    public abstract boolean isCurrentUserNewReg();

    public abstract void setAudit(boolean enable);

    public abstract boolean clearAutoLogin();

    public abstract boolean report(String category, String event, String... params);

    /**
     * Same as the overload above with a platform number to pick the target; what each number means
     * is left to the subclass.
     */
    public abstract boolean report(int platform, String category, String event, String... params);

    public abstract void reportRoleInfo(Activity activity, int type, RoleInfo roleInfo);

    public abstract boolean reportWithRevenue(String orderNo, String productName, String currencyType,
                                              double currencyAmount, String... params);

    public abstract boolean reportWithRevenue(int platform, String orderNo, String productName, String currencyType,
                                              double currencyAmount, String... params);

    public abstract boolean reportToLilith(String event, String... params);

    public abstract boolean reportToLilithImmediate(String event, String... params);

    public abstract void googleSignIn(Activity activity);

    public abstract void googleSignOut(GoogleSignOutListener listener);

    public abstract void setIsGoogleAutoSignIn(boolean isgoogleAutoSignIn);

    public abstract void googleAchievements(String achievementsId);

    public abstract void googleAchievementsIncrement(String achievementsId, int value);

    public abstract void showGoogleAchievements();

    public abstract void googleLeaderBoard(String boardId, int value);

    public abstract void showGoogleLeaderBoard(String boardId);

    public abstract void startGeeTestVarify(String json);

    public abstract String getAppId(Context context);

    public abstract RemoteSdkService getRemoteService();

    public abstract void generateQRCode(int width, int height);
}
