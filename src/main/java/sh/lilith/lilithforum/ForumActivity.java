/*
 * Loads the url from the starting intent into a WebView that fills the screen. From onCreate until
 * onDestroy it keeps a weak reference to itself in ForumManager's shared list, so the manager can
 * reach open screens, for example to reload them after login.
 */
package sh.lilith.lilithforum;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import sh.lilith.lilithforum.common.ForumManager;

/** A forum screen: shows one forum page; ForumManager tracks it so that LilithForum.hide() can finish it. */
public class ForumActivity extends Activity {
    public static final String EXTRA_URL = "url";

    private WebView webView;
    private WeakReference<Activity> self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        // The reference is kept in self because removal in onDestroy matches by identity, as
        // WeakReference does not override equals; a new WeakReference would not be found in the
        // list.
        self = new WeakReference<>(this);
        ForumManager.getInstance().activityRefs.add(self);
    }

    public void reload() {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        ForumManager.getInstance().activityRefs.remove(self);
        super.onDestroy();
    }
}
