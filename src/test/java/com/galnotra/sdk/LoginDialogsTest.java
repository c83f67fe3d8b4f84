/*
 * Drives the abroad login and bind screens, phone association and the activation dialog end to end
 * against the local server, on a device and SDK reset by LoginTestSupport.init before each test.
 * Screens are started with start or startedBy, clicks go through the throttle-aware click, and
 * Google sign-in results are injected with signIn. Outcomes are read from typed broadcasts (3
 * login, 4 bind, 17 phone association) and from the latest toast.
 */
package com.galnotra.sdk;

import static com.galnotra.sdk.LoginTestSupport.awaitBroadcast;
import static com.galnotra.sdk.LoginTestSupport.click;
import static com.galnotra.sdk.LoginTestSupport.signIn;
import static com.galnotra.sdk.LoginTestSupport.start;
import static com.galnotra.sdk.LoginTestSupport.startedBy;
import static com.galnotra.sdk.LoginTestSupport.store;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.base.activity.PhoneAssociateActivity;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogsTest {
    @Before
    public void setUp() throws Exception {
        LoginTestSupport.init();
    }

    @Test
    public void googleLoginReportsTheSignedInAccountElseFailsAndBindNeedsUserBindsAndNamesLoginTwiceOn114() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ViewGroup buttons = login.findViewById(R.id.login_btn_group);
        // The second button opens Google sign-in; answering it with no account makes the screen
        // toast a connection error with code -1.
        click(buttons.getChildAt(1));
        signIn(login, null);
        assertEquals(login.getString(R.string.lilith_sdk_err_connection, "-1"), ShadowToast.getTextOfLatestToast());
        click(buttons.getChildAt(1));
        String id = "g" + System.nanoTime();
        signIn(login, id);
        // A second attempt with a new id succeeds, and the login broadcast names Google as the
        // login type.
        assertEquals(LoginType.TYPE_GOOGLE_LOGIN, awaitBroadcast(3).getSerializableExtra("login_type"));

        // Re-init gives a new device with no current user, so the bind call below must fail for
        // want of a login.
        LoginTestSupport.init();
        startedBy(BindActivity.class, LilithSDK.getInstance()::startBindAccount);
        assertFalse(awaitBroadcast(4).getBooleanExtra("success", true));
        // Logs in with the first button so that a current user exists for the next bind.
        click(((ViewGroup) start(LoginActivity.class, null).findViewById(R.id.login_btn_group)).getChildAt(0));
        awaitBroadcast(3);
        // Destroys the screens started so far so their callbacks leave ModuleManager before the
        // bind below.
        LoginTestSupport.end();
        signIn(startedBy(BindActivity.class, LilithSDK.getInstance()::startBindAccount), "b" + id);
        // awaitBroadcast would return at once with the earlier failed bind broadcast, so this
        // waits until the newest type 4 broadcast reports success.
        waitFor(() -> LoginTestSupport.broadcast(4).getBooleanExtra("success", false));
        assertEquals(store().getCurrentUser().getAppUid(), LoginTestSupport.broadcast(4).getLongExtra("uid", 0));
        // Binding the Google id already used for the first login is refused with the login-bound
        // toast.
        signIn(startedBy(BindActivity.class, LilithSDK.getInstance()::startBindAccount), id);
        waitFor(() -> login.getString(R.string.lilith_sdk_abroad_err_login_bound, "Google", "Google")
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneAssociationBroadcastsSeventeen() throws Exception {
        click(((ViewGroup) start(LoginActivity.class, null).findViewById(R.id.login_btn_group)).getChildAt(0));
        awaitBroadcast(3);
        PhoneAssociateActivity phone = startedBy(PhoneAssociateActivity.class, LilithSDK.getInstance()::startPhoneAssociate);
        // The nanoTime suffix keeps the number unused on the server across runs.
        String number = "5" + System.nanoTime();
        ((EditText) phone.findViewById(R.id.phone_input)).setText(number);
        click(phone.findViewById(R.id.verify_acquire));
        // The server records the code it sends, and the test reads it back from there.
        waitFor(() -> server.AccountRoutes.sentCode(number) != null);
        ((EditText) phone.findViewById(R.id.verify_code)).setText(server.AccountRoutes.sentCode(number));
        click(phone.findViewById(R.id.btn_confirm));
        assertEquals(number, awaitBroadcast(17).getStringExtra("phone_num"));
    }

    /**
     * Returns the first view in the dialog whose text matches, or null when none does, so absence
     * can be asserted.
     */
    private static View byText(android.app.Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void activationGateRefusesEveryCodeAndDialogShowsAcquireByUrlAndReportsThreeOnCancel() throws Exception {
        // With the gate on, the server refuses every activation code; the stored URL makes the
        // dialog offer the acquire button.
        server.AccountRoutes.activationGate = true;
        store().putString("activate_url", "http://127.0.0.1:18765/activate");
        LoginActivity login = start(LoginActivity.class, null);
        click(((ViewGroup) login.findViewById(R.id.login_btn_group)).getChildAt(0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivationCodeDialog);
        ActivationCodeDialog dialog = (ActivationCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, byText(dialog, "Get a code").getVisibility());
        // Removing the URL before confirming means the dialog shown after the refusal is built
        // without it.
        store().remove("activate_url");
        ((EditText) dialog.findViewById(R.id.acti_code_input)).setText("ANY-CODE");
        click(byText(dialog, "Confirm"));
        // The refused code brings up a new dialog instance, so the wait compares against the first
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ActivationCodeDialog again = (ActivationCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals(null, byText(again, "Get a code"));
        again.cancel();
        // Cancelling ends the login with the 109 connection error and leaves no activation code
        // stored.
        waitFor(() -> login.getString(R.string.lilith_sdk_err_connection, "109").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(store().contains("activate_code"));
    }
}
