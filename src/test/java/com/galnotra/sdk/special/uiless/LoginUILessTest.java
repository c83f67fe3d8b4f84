/*
 * Exercises the UI-less login activities against the backend that LoginTestSupport sets up: auto
 * login, switch, bind, switch-or-link and login-and-bind. Most tests first make a quick-login user
 * with quickUser. They then start another activity, wait for a broadcast of a given type and
 * compare its uid with that user's. Dialogs are found through Robolectric's record of the latest
 * dialog, and captcha flows are driven by clicking buttons and typing the message a dialog shows.
 * The application's recorded broadcasts are cleared between steps, so results from earlier steps
 * are gone.
 */
package com.galnotra.sdk.special.uiless;

import static com.galnotra.sdk.LoginTestSupport.awaitBroadcast;
import static com.galnotra.sdk.LoginTestSupport.click;
import static com.galnotra.sdk.LoginTestSupport.signIn;
import static com.galnotra.sdk.LoginTestSupport.start;
import static com.galnotra.sdk.LoginTestSupport.startedBy;
import static com.galnotra.sdk.LoginTestSupport.store;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LoginTestSupport;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginUILessTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = LoginTestSupport.init();
    }

    /**
     * Gives null unless the latest dialog is an AlertDialog, so the waits on dialog() != null
     * ignore any other dialog kind.
     */
    private static AlertDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * The login type goes into the start intent under the login_type extra.
     */
    private static Intent of(LoginType type) {
        return new Intent().putExtra("login_type", type);
    }

    private static LilithUILess uiless() {
        return LilithSDK.getInstance(LilithUILess.class);
    }

    /**
     * Starts auto login with no intent and requires a successful type-3 broadcast. It then ends
     * the activity, clears the recorded broadcasts and returns the user the store now holds. The
     * first test shows this user comes back with TYPE_QUICK_LOGIN.
     */
    private User quickUser() throws InterruptedException {
        start(UILessAutoLoginActivity.class, null);
        assertTrue(awaitBroadcast(3).getBooleanExtra("success", false));
        LoginTestSupport.end();
        shadowOf(app).clearBroadcastIntents();
        return store().getCurrentUser();
    }

    @Test
    public void autoLoginLogsInQuicklyThenByTokenAndSwitchLoginReportsSix() throws Exception {
        User user = quickUser();
        assertEquals(LoginType.TYPE_QUICK_LOGIN, user.getLoginType());
        // With the quick user stored, a second auto login reports that same uid.
        start(UILessAutoLoginActivity.class, null);
        assertEquals(user.getAppUid(), awaitBroadcast(3).getLongExtra("uid", 0));

        startedBy(UILessSwitchLoginActivity.class, a -> uiless().startSwitchLogin(a, LoginType.TYPE_QUICK_LOGIN));
        // Switch login to the quick type reports type 6, again with the first user's uid.
        assertEquals(user.getAppUid(), awaitBroadcast(6).getLongExtra("uid", 0));
    }

    @Test
    public void loginAndBindBindsTheLoginToTheAutoLoggedInUser() throws Exception {
        User user = quickUser();
        UILessAutoLoginActivity login = startedBy(UILessAutoLoginActivity.class,
                a -> uiless().startLoginAndBind(a, LoginType.TYPE_GOOGLE_LOGIN));
        // The Google step starts another activity for result, and the test waits for that before
        // signing in. The id is built from nanoTime so each run uses one not seen before.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        signIn(login, "g" + System.nanoTime());
        // Binding during login reports type 4, succeeds, and binds to the auto-logged-in user's
        // uid.
        Intent bound = awaitBroadcast(4);
        assertTrue(bound.getBooleanExtra("success", false));
        assertEquals(user.getAppUid(), bound.getLongExtra("uid", 0));
    }

    /** A stale token and a login with no credentials fail, then a stale token again: the captcha's dialog. */
    private AlertDialog captchaAfterFailures() throws InterruptedException {
        User user = quickUser();
        // Stores a copy of the user with "stale" in place of its token, keeping the uid, login
        // type and userInfo.
        store().setCurrentUser(new User(user.getAppUid(), "stale", user.getLoginType(), user.userInfo));
        // This attempt passes TYPE_LILITH_LOGIN with nothing else. Its type-3 broadcast is
        // awaited, but its outcome is not checked.
        start(UILessAutoLoginActivity.class, of(LoginType.TYPE_LILITH_LOGIN));
        awaitBroadcast(3);
        shadowOf(app).clearBroadcastIntents();
        store().setCurrentUser(new User(user.getAppUid(), "stale", user.getLoginType(), user.userInfo));
        start(UILessAutoLoginActivity.class, null);
        // After these failures the auto login shows an AlertDialog, and the test waits for it
        // instead of for a broadcast.
        waitFor(() -> dialog() != null);
        return dialog();
    }

    /** Opens the captcha and enters the code it shows. */
    private static void solve(AlertDialog captcha) throws InterruptedException {
        click(captcha.getButton(AlertDialog.BUTTON_POSITIVE));
        // dialog() != captcha waits until a newer AlertDialog replaces the prompt. That dialog's
        // view is an EditText, and its own message is typed in as the code before its positive
        // button submits.
        waitFor(() -> dialog() != captcha);
        ((EditText) shadowOf(dialog()).getView()).setText(shadowOf(dialog()).getMessage());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void captchaAfterFailuresIsRetriedUntilTheCodeIsRight() throws Exception {
        // Once the code is accepted, the auto login that was waiting goes on and its type-3
        // broadcast reports success.
        solve(captchaAfterFailures());
        assertTrue(awaitBroadcast(3).getBooleanExtra("success", false));
    }

    @Test
    public void switchOrLinkCaptchaRetryKeepsTheLoginsParams() throws Exception {
        // The auto login's captcha is kept so the wait below can tell the switch-or-link captcha
        // apart from it.
        AlertDialog earlier = captchaAfterFailures();
        LoginTestSupport.end();
        // No current user and a Google id unknown to the server set up the switch-or-link failure
        // path.
        store().setCurrentUser(null);
        signIn(start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN)), "unknown" + System.nanoTime());
        waitFor(() -> dialog() != null && dialog() != earlier);
        solve(dialog());
        // After the captcha, the retried login reaches the "Google account has no" message, which
        // needs the retry to carry the Google login's params. No type-3 broadcast is sent along
        // the way.
        waitFor(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).contains("Google account has no"));
        assertNull(LoginTestSupport.broadcast(3));
    }

    @Test
    public void bindAndSwitchOrLinkTakeTheirBranches() throws Exception {
        // One Google id serves three phases: it is bound to the first user, then signed in again
        // to be linked, and a prefixed variant is used as an id the server does not know.
        String googleId = "g" + System.nanoTime();
        User first = quickUser();
        UILessBindActivity bind = start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        signIn(bind, googleId);
        Intent bound = awaitBroadcast(4);
        assertTrue(bound.getBooleanExtra("success", false));
        assertEquals(first.getAppUid(), bound.getLongExtra("uid", 0));
        LoginTestSupport.end();
        shadowOf(app).clearBroadcastIntents();
        // While the first user is still current, switch-or-link with a different Google id fails
        // with a plain broadcast and shows no dialog.
        UILessSwitchOrLinkActivity second = start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        signIn(second, "other" + googleId);
        assertFalse("a second Google login fails plainly", awaitBroadcast(4).getBooleanExtra("success", true));

        // Re-initialises and logs in quickly again. Switch-or-link with the bound id then asks
        // through a dialog, and confirming it switches to the first user, reported as type 6.
        LoginTestSupport.init();
        quickUser();
        UILessSwitchOrLinkActivity link = start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        signIn(link, googleId);
        waitFor(() -> dialog() != null);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(first.getAppUid(), awaitBroadcast(6).getLongExtra("uid", 0));

        LoginTestSupport.end();
        store().setCurrentUser(null);
        link = start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        // Broadcasts are cleared after the start and before the sign-in, so the failure read below
        // comes from this sign-in only.
        shadowOf(app).clearBroadcastIntents();
        signIn(link, "unknown" + googleId);
        waitFor(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).contains("Google account has no"));
        // Declining the "has no" dialog ends in a failed type-6 broadcast carrying 137 under the
        // empty-string extra key.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent failed = awaitBroadcast(6);
        assertFalse(failed.getBooleanExtra("success", true));
        assertEquals(137, failed.getIntExtra("", 0));
    }

    @Test
    public void bindWithoutUserOrGoogleAccountFails() throws Exception {
        // With no user stored, bind fails straight away.
        start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        assertFalse(awaitBroadcast(4).getBooleanExtra("success", true));
        quickUser();
        UILessBindActivity bind = start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        // With a user but a null Google sign-in, bind fails with -1 under the empty-string key.
        signIn(bind, null);
        Intent failed = awaitBroadcast(4);
        assertFalse(failed.getBooleanExtra("success", true));
        assertEquals(-1, failed.getIntExtra("", 0));
    }
}
