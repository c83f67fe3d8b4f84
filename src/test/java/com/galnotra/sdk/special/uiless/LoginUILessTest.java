package com.galnotra.sdk.special.uiless;

import static com.galnotra.sdk.LoginTestSupport.awaitBroadcast;
import static com.galnotra.sdk.LoginTestSupport.click;
import static com.galnotra.sdk.LoginTestSupport.start;
import static com.galnotra.sdk.LoginTestSupport.store;
import static com.galnotra.sdk.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galnotra.sdk.LoginTestSupport;
import com.galnotra.sdk.R;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @After
    public void tearDown() {
        LoginTestSupport.end();
        GoogleSignIn.setAccount(null);
    }

    private static Intent of(LoginType type) {
        return new Intent().putExtra("login_type", type);
    }

    private User quickUser() throws InterruptedException {
        start(UILessAutoLoginActivity.class, null);
        assertTrue(awaitBroadcast(3).getBooleanExtra("success", false));
        LoginTestSupport.end();
        shadowOf(app).clearBroadcastIntents();
        return store().getCurrentUser();
    }

    /** Google sign-in gives the account, or nobody, as the sign-in screen answers request 20001. */
    private static void answerSignIn(android.app.Activity activity, String googleId) {
        GoogleSignIn.setAccount(googleId == null ? null : new GoogleSignInAccount(googleId, "id-token-" + googleId));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, android.app.Activity.RESULT_OK, new Intent());
    }

    @Test
    public void autoLoginLogsInQuicklyThenByTokenAndSwitchLoginReportsSix() throws Exception {
        User user = quickUser();
        assertEquals(LoginType.TYPE_QUICK_LOGIN, user.getLoginType());
        start(UILessAutoLoginActivity.class, null);
        Intent again = awaitBroadcast(3);
        assertEquals(user.getAppUid(), again.getLongExtra("uid", 0));
        assertTrue(server.GameServer.requests.stream().anyMatch(r -> r[0].equals("/account/auto_login")));

        start(UILessSwitchLoginActivity.class, of(LoginType.TYPE_QUICK_LOGIN));
        assertEquals(user.getAppUid(), awaitBroadcast(6).getLongExtra("uid", 0));
    }

    @Test
    public void captchaAfterFailuresIsRetriedUntilTheCodeIsRight() throws Exception {
        User user = quickUser();
        store().setCurrentUser(new User(user.getAppUid(), "stale", user.getLoginType(), user.userInfo));
        start(UILessAutoLoginActivity.class, of(LoginType.TYPE_LILITH_LOGIN)).getIntent();
        awaitBroadcast(3);
        shadowOf(app).clearBroadcastIntents();
        store().setCurrentUser(new User(user.getAppUid(), "stale", user.getLoginType(), user.userInfo));
        start(UILessAutoLoginActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
        click(captcha.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> ShadowDialog.getLatestDialog() != captcha && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        String code = String.valueOf(shadowOf(retry).getMessage());
        ((EditText) shadowOf(retry).getView()).setText(code);
        click(retry.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(awaitBroadcast(3).getBooleanExtra("success", false));
    }

    @Test
    public void bindAndSwitchOrLinkTakeTheirBranches() throws Exception {
        String googleId = "g" + System.nanoTime();
        User first = quickUser();
        UILessBindActivity bind = start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        answerSignIn(bind, googleId);
        Intent bound = awaitBroadcast(4);
        assertTrue(bound.getBooleanExtra("success", false));
        assertEquals(first.getAppUid(), bound.getLongExtra("uid", 0));

        LoginTestSupport.init();
        User second = quickUser();
        UILessSwitchOrLinkActivity link = start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        answerSignIn(link, googleId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent switched = awaitBroadcast(6);
        assertEquals(first.getAppUid(), switched.getLongExtra("uid", 0));
        assertTrue(second.getAppUid() != first.getAppUid());

        LoginTestSupport.end();
        store().setCurrentUser(null);
        link = start(UILessSwitchOrLinkActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        shadowOf(app).clearBroadcastIntents();
        answerSignIn(link, "unknown" + googleId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && String.valueOf(shadowOf(
                (AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("Google"));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent failed = awaitBroadcast(6);
        assertFalse(failed.getBooleanExtra("success", true));
        assertEquals(137, failed.getIntExtra("", 0));
    }

    @Test
    public void bindWithoutUserOrGoogleAccountFails() throws Exception {
        start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        assertFalse(awaitBroadcast(4).getBooleanExtra("success", true));
        quickUser();
        UILessBindActivity bind = start(UILessBindActivity.class, of(LoginType.TYPE_GOOGLE_LOGIN));
        answerSignIn(bind, null);
        Intent failed = awaitBroadcast(4);
        assertFalse(failed.getBooleanExtra("success", true));
        assertEquals(-1, failed.getIntExtra("", 0));
    }
}
