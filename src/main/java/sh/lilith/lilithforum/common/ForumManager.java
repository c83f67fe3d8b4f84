package sh.lilith.lilithforum.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sh.lilith.lilithforum.ForumActivity;
import sh.lilith.lilithforum.ForumCallback;

/** The forum's state: the game's activity, the open forum screens and the callback. */
public class ForumManager {
    private static final ForumManager INSTANCE = new ForumManager();

    public WeakReference<Activity> activityRef;
    public final List<WeakReference<Activity>> activityRefs = new CopyOnWriteArrayList<>();
    public ForumCallback callback;

    public static ForumManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    /** Opens a forum screen on the url, or on the forum's main page (meta-data "lilith_forum_main_page") for null. */
    public void openPage(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (url == null) {
            try {
                url = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("lilith_forum_main_page");
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        }
        activity.startActivity(new Intent(activity, ForumActivity.class).putExtra(ForumActivity.EXTRA_URL, url));
    }

    /** Reloads the open forum screens, so that they show the newly logged in user's pages. */
    public void onLoggedIn() {
        for (WeakReference<Activity> ref : activityRefs) {
            Activity activity = ref.get();
            if (activity instanceof ForumActivity) {
                ((ForumActivity) activity).reload();
            }
        }
    }
}
