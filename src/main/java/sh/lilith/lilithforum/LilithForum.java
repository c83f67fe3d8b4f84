/*
 * Static entry points that connect the game to a forum module. init keeps the host activity in a
 * weak reference and registers a receiver that opens a forum page when a broadcast on the app's
 * forum action carries type 1000 and a url. login copies the user's data into the shared
 * LoginSession singleton and applies its language to the activity's locale. It then notifies
 * ForumManager, writes a version marker to private preferences and broadcasts a login intent.
 * show, showPage and hide act on forum pages through ForumManager, and init should run before
 * login so the locale step has an activity to use.
 */
package sh.lilith.lilithforum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sh.lilith.lilithforum.common.ForumManager;
import sh.lilith.lilithforum.common.LocaleHelper;
import sh.lilith.lilithforum.common.LoginSession;
import sh.lilith.lilithforum.jni.JniBridge;

/**
 *
 * 开放平台API
 *
 */
public class LilithForum {

    /**
     * 初始化论坛库.
     * <p>在活动被创建时调用, 应在login之前调用.
     * @param activity 游戏的activity
     */
    public static void init(Activity activity) {
        // A WeakReference lets the activity be garbage-collected after it is destroyed; readers
        // must expect get() to return null.
        ForumManager.getInstance().activityRef = new WeakReference<>(activity);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which matches no case, so the intent is ignored; only
                // type 1000 opens a page.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1000:
                        String url = intent.getStringExtra("url");
                        LilithForum.showPage(url);
                        break;
                }
            }
        };
        // The action is the package name plus ".lilithforum.action", e.g.
        // "com.example.game.lilithforum.action", so each app listens only on its own action
        // string.
        IntentFilter filter = new IntentFilter(activity.getPackageName() + ".lilithforum.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only broadcasts from this app are delivered
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the RECEIVER_NOT_EXPORTED flag is not available, so the receiver is
            // registered without an export flag.
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * 通知登录.
     * <p>使用游戏自身的用户id，token，和用户名游戏登录。
     * <p>在游戏的用户切换逻辑被执行时调用
     * @param userId 用户Id
     * @param sessionToken 用户的token
     * @param userName 用户名
     * @param extra 业务层额外信息，可能为空
     * @param timestamp 时间戳
     * @param language 语言代码，格式为 语言 或 语言_国家
     */
    public static void login(String userId, String sessionToken, String userName,
                             String extra, long timestamp, String language) {
        // The session is filled in first because the locale step below reads language back from
        // the same singleton.
        LoginSession.getInstance().userId = userId;
        LoginSession.getInstance().sessionToken = sessionToken;
        LoginSession.getInstance().userName = userName;
        LoginSession.getInstance().extra = extra;
        LoginSession.getInstance().timestamp = timestamp;
        LoginSession.getInstance().language = language;
        Activity activity = ForumManager.getInstance().getActivity();
        if (activity != null) {
            LoginSession loginSession = LoginSession.getInstance();
            // A null or empty language leaves the activity's locale unchanged.
            if (loginSession.language != null && !loginSession.language.isEmpty()) {
                // "zh_CN" splits into ["zh", "CN"]; "en" and "en_" both give ["en"] because
                // trailing empty parts are dropped; "_" gives an empty array, so neither branch
                // runs. Parts after the second are ignored.
                String languageArrays[] = loginSession.language.split("_");
                if(languageArrays.length >= 2) {
                    // Locale lowercases the language and uppercases the country, so "ZH_cn"
                    // reaches setLocale as "zh" and "CN".
                    Locale locale = new Locale(languageArrays[0], languageArrays[1]);
                    LocaleHelper.setLocale(activity, locale.getLanguage(), locale.getCountry());
                } else if(languageArrays.length == 1) {
                    Locale locale = new Locale(languageArrays[0]);
                    // A one-part code has an empty country, so only the language is set.
                    LocaleHelper.setLocale(activity, locale.getLanguage(), locale.getCountry());
                }
            }
        }
        // ForumManager is told about the login only after every session field is set.
        ForumManager.getInstance().onLoggedIn();
        saveSharedPreference();
        sendBroadcast();
    }

    /**
     * 显示论坛主界面
     */
    public static void show() {
        // A null url opens the forum's main page.
        ForumManager.getInstance().openPage(null);
    }

    /**
     * 显示论坛制定的页面
     * @param url 指定的页面url
     */
    public static void showPage(String url) {
        // This is also the path taken by the type-1000 broadcast handled in init.
        ForumManager.getInstance().openPage(url);
    }

    /**
     * 隐藏论坛相关页面.
     */
    public static void hide() {
        // Iterating over a copy means any change to activityRefs while activities finish does not
        // disturb the loop.
        List<WeakReference<Activity>> list = new ArrayList<>(ForumManager.getInstance().activityRefs);
        for (WeakReference<Activity> ref : list) {
            if (ref != null) {
                Activity activity = ref.get();
                // References that were cleared, and activities already finishing, are skipped.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 设置回调
     * @param callback 论坛事件回调
     */
    public static void setCallback(ForumCallback callback) {
        ForumManager.getInstance().callback = callback;
    }

    // 加载本地库并初始化JNI
    static {
        // The native library must be loaded before initJNI calls into it; the block runs once, on
        // first use of the class.
        System.loadLibrary("lilithforum");
        JniBridge.initJNI();
    }


    private static void saveSharedPreference() {
        Context context = ForumManager.getInstance().getContext();
        String name = context.getPackageName() + ".lilithforum";
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A fixed integer is stored under "version"; apply writes to disk asynchronously.
        editor.putInt("version", 1008001);
        editor.apply();
    }

    private static void sendBroadcast() {
        Context context = ForumManager.getInstance().getContext();
        String name = context.getPackageName() + ".lilithforum.login";
        // Sends an intent with the action package name plus ".lilithforum.login" after each login.
        context.sendBroadcast(new Intent(name));
    }
}
