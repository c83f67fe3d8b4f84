/*
 * Drives the abroad login screens on a device reset by LoginTestSupport.init before each test:
 * auto login, the login screen with its protocol checkbox and back confirmation, and own-account
 * registration, failed login and password reset by email. Screens start through LoginTestSupport;
 * results are read from type 3 login broadcasts, the next started activity and the latest toast,
 * and verification codes are taken from the server's record of sent codes.
 */
package com.galnotra.sdk.abroad.activity;

import static com.galnotra.sdk.LoginTestSupport.awaitBroadcast;
import static com.galnotra.sdk.LoginTestSupport.click;
import static com.galnotra.sdk.LoginTestSupport.start;
import static com.galnotra.sdk.LoginTestSupport.startedBy;
import static com.galnotra.sdk.LoginTestSupport.store;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LoginTestSupport;
import com.galnotra.sdk.R;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {
    @Before
    public void setUp() throws Exception {
        LoginTestSupport.init();
    }

    /**
     * Class name of the activity this one started most recently; throws if it started none.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void autoLoginBroadcastsStoredUserElseOpensLoginOrProtocolFirst() throws Exception {
        // A plain instance rather than the singleton; startLogin is called on it directly.
        LilithSDK sdk = new LilithSDK();
        // With no stored user, the auto-login screen passes on to the login screen.
        Intent opened = shadowOf(startedBy(AbroadAutoLoginActivity.class, sdk::startLogin)).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        click(((ViewGroup) start(LoginActivity.class, opened).findViewById(R.id.login_btn_group)).getChildAt(0));
        awaitBroadcast(3);
        // Destroys the screens so their callbacks leave ModuleManager, then clears broadcasts so
        // the wait below sees only the auto login's.
        LoginTestSupport.end();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertNotNull(startedBy(AbroadAutoLoginActivity.class, sdk::startLogin).findViewById(R.id.login_btn_group));
        Intent sent = awaitBroadcast(3);
        // The user stored by the first login is reported as a quick login with its uid and token.
        assertEquals(store().getCurrentUser().getAppUid(), sent.getLongExtra("uid", 0));
        assertEquals(store().getCurrentUser().getAppToken(), sent.getStringExtra("token"));
        assertEquals(LoginType.TYPE_QUICK_LOGIN, sent.getSerializableExtra("login_type"));

        // Without the agreement flag, the protocol screen is opened before anything else.
        store().remove("protocol_agreed");
        assertEquals(ProtocolV2Activity.class.getName(), next(startedBy(AbroadAutoLoginActivity.class, sdk::startLogin)));
    }

    @Test
    public void loginScreenHasButtonPerStrategyNeedsTheProtocolAndBackAsksToConfirm() throws Exception {
        // With the flag gone, the login screen's checkbox starts unchecked and a click is refused.
        store().remove("protocol_agreed");
        LoginActivity activity = start(LoginActivity.class, null);
        ViewGroup group = activity.findViewById(R.id.login_btn_group);
        assertEquals(2, group.getChildCount());
        click(group.getChildAt(0));
        assertEquals(activity.getString(R.string.lilith_sdk_err_protocol_unchecked), toast());
        // The refused click must not open any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        ((CheckBox) activity.findViewById(R.id.protocol_check)).setChecked(true);
        click(group.getChildAt(0));
        assertTrue(awaitBroadcast(3).hasExtra("token"));

        LoginActivity other = start(LoginActivity.class, null);
        // Back asks for confirmation; the positive button closes the screen and reports a failed
        // login.
        other.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(other.isFinishing());
        // broadcast returns the newest type 3 broadcast, so this reads the cancellation, not the
        // earlier success.
        assertFalse(LoginTestSupport.broadcast(3).getBooleanExtra("success", true));
    }

    @Test
    public void ownAccountLoginFailureAndPasswordResetByEmail() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        // A unique email makes registration succeed on every run.
        String email = "p" + System.nanoTime() + "@example.com";
        ((EditText) register.findViewById(R.id.account_input)).setText(email);
        ((EditText) register.findViewById(R.id.pass_word)).setText("secret1");
        click(register.findViewById(R.id.btn_confirm));
        assertEquals(LoginType.TYPE_LILITH_LOGIN, awaitBroadcast(3).getSerializableExtra("login_type"));

        RegisterActivity wrong = start(RegisterActivity.class, null);
        ((EditText) wrong.findViewById(R.id.account_input)).setText(email);
        ((EditText) wrong.findViewById(R.id.pass_word)).setText("wrong12");
        click(wrong.findViewById(R.id.btn_confirm));
        // A wrong password shows the connection error with code 102.
        waitFor(() -> wrong.getString(R.string.lilith_sdk_err_connection, "102").equals(toast()));
        // Failure code 161 is fed straight to the screen, which is expected to flag the device as
        // odd in its preferences.
        wrong.onLoginFailure(161, new HashMap<>(), null);
        assertTrue(wrong.getSharedPreferences("lilith_sdk_device", Context.MODE_PRIVATE).getBoolean("odd_device", false));
        click(wrong.findViewById(R.id.btn_forget));
        // The forget link carries the typed email to the next screen as account_name.
        assertEquals(email, shadowOf(wrong).getNextStartedActivity().getStringExtra("account_name"));

        FindPassByEmailActivity bad = start(FindPassByEmailActivity.class, new Intent().putExtra("account_name", "x"));
        ((EditText) bad.findViewById(R.id.pass_word)).setText("eighteen-chars-pw!");
        click(bad.findViewById(R.id.btn_confirm));
        assertTrue(toast().equals(bad.getString(R.string.lilith_sdk_err_password_format)) && toast().contains("6 to 16"));
        ((EditText) bad.findViewById(R.id.pass_word)).setText("newpass1");
        click(bad.findViewById(R.id.btn_confirm));
        // Once the password fits, the invalid account name x is refused.
        assertEquals(bad.getString(R.string.lilith_sdk_err_account_format), toast());

        FindPassByEmailActivity reset = start(FindPassByEmailActivity.class, new Intent().putExtra("account_name", email));
        ((EditText) reset.findViewById(R.id.pass_word)).setText("newpass1");
        click(reset.findViewById(R.id.btn_confirm));
        // Confirming without a code is refused with the empty-code message.
        assertEquals(reset.getString(R.string.lilith_sdk_err_verify_code_empty), toast());
        click(reset.findViewById(R.id.verify_acquire));
        waitFor(() -> server.AccountRoutes.sentCode(email) != null);
        ((EditText) reset.findViewById(R.id.verify_code)).setText(server.AccountRoutes.sentCode(email));
        click(reset.findViewById(R.id.btn_confirm));
        // Success finishes the screen and toasts the reset message.
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.lilith_sdk_abroad_reset_password_success), toast());
    }
}
