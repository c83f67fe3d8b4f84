/*
 * Tests LilithForum's entry points on a bare game activity. A broadcast on the package's
 * ".lilithforum.action" with type 1000 opens ForumActivity for the given URL. show opens the main
 * page, showPage opens a given one, and hide finishes both screens. login stores the session
 * token, sets the activity's locale from the locale string, writes a version into the forum prefs
 * and sends a login broadcast. Started screens are read from the game activity's Robolectric
 * record of started activities.
 */
package sh.lilith.lilithforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import sh.lilith.lilithforum.common.LoginSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumTest {
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LilithForum.init(game);
    }

    /**
     * Pops the next activity the game started and asserts it is ForumActivity; each call consumes
     * one entry.
     */
    private Intent nextForumScreen() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ForumActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void broadcastOfType1000OpensThatPage() {
        game.sendBroadcast(new Intent(game.getPackageName() + ".lilithforum.action")
                .putExtra("type", 1000).putExtra("url", "http://127.0.0.1:18765/forum/post/7"));
        // The receiver runs on the main looper, so the looper is idled before the started screen
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:18765/forum/post/7", nextForumScreen().getStringExtra("url"));
    }

    @Test
    public void showOpensTheMainPageAndShowPageTheGivenOneThenHideFinishesThem() {
        LilithForum.show();
        Intent main = nextForumScreen();
        assertEquals("http://127.0.0.1:18765/forum", main.getStringExtra("url"));
        LilithForum.showPage("http://127.0.0.1:18765/forum/post/1");
        Intent page = nextForumScreen();
        // Robolectric only records the start intents, so both screens are built from them here.
        // Both must be live for hide to have something to finish.
        ActivityController<ForumActivity> first = Robolectric.buildActivity(ForumActivity.class, main).setup();
        ActivityController<ForumActivity> second = Robolectric.buildActivity(ForumActivity.class, page).setup();
        // The page's WebView is the first child of the content view.
        WebView shown = (WebView) ((ViewGroup) second.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/forum/post/1", shadowOf(shown).getLastLoadedUrl());
        LilithForum.hide();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void loginStoresTheSessionSetsTheLocaleWritesPrefsAndBroadcasts() {
        // "en_US" becomes language en with country US, while "fr" below gives a locale with no
        // country.
        LilithForum.login("u1", "tok", "name", null, 42L, "en_US");
        assertEquals("tok", LoginSession.getInstance().sessionToken);
        assertEquals(new Locale("en", "US"), game.getResources().getConfiguration().getLocales().get(0));
        LilithForum.login("u1", "tok", "name", null, 42L, "fr");
        assertEquals(new Locale("fr"), game.getResources().getConfiguration().getLocales().get(0));
        Application app = RuntimeEnvironment.getApplication();
        // The forum prefs file is named after the package plus ".lilithforum", and login stores
        // 1008001 under "version".
        assertEquals(1008001, app.getSharedPreferences(app.getPackageName() + ".lilithforum", Context.MODE_PRIVATE).getInt("version", 0));
        // Passes if any recorded broadcast has the package's ".lilithforum.login" action.
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= (app.getPackageName() + ".lilithforum.login").equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
