package com.galnotra.sdk.abroad.activity;

import static com.galnotra.sdk.LoginTestSupport.awaitBroadcast;
import static com.galnotra.sdk.LoginTestSupport.broadcast;
import static com.galnotra.sdk.LoginTestSupport.click;
import static com.galnotra.sdk.LoginTestSupport.store;
import static com.galnotra.sdk.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galnotra.sdk.LoginTestSupport;
import com.galnotra.sdk.R;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @After
    public void tearDown() {
        LoginTestSupport.end();
    }

    private static LoginActivity quickLogin() throws InterruptedException {
        LoginActivity activity = LoginTestSupport.start(LoginActivity.class, null);
        ((CheckBox) activity.findViewById(R.id.protocol_check)).setChecked(true);
        click(((ViewGroup) activity.findViewById(R.id.login_btn_group)).getChildAt(0));
        awaitBroadcast(3);
        return activity;
    }

    @Test
    public void autoLoginBroadcastsStoredUserElseOpensLoginOrProtocolFirst() throws Exception {
        Activity auto = LoginTestSupport.start(AbroadAutoLoginActivity.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());

        quickLogin();
        long uid = store().getCurrentUser().getAppUid();
        shadowOf(auto.getApplication()).clearBroadcastIntents();
        LoginTestSupport.start(AbroadAutoLoginActivity.class, null);
        Intent sent = awaitBroadcast(3);
        assertEquals(uid, sent.getLongExtra("uid", 0));
        assertEquals(store().getCurrentUser().getAppToken(), sent.getStringExtra("token"));
        assertEquals(LoginType.TYPE_QUICK_LOGIN, sent.getSerializableExtra("login_type"));

        store().remove("protocol_agreed");
        auto = LoginTestSupport.start(AbroadAutoLoginActivity.class, null);
        assertEquals(ProtocolV2Activity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenHasButtonPerStrategyAndNeedsTheProtocol() throws Exception {
        store().remove("protocol_agreed");
        LoginActivity activity = LoginTestSupport.start(LoginActivity.class, null);
        ViewGroup group = activity.findViewById(R.id.login_btn_group);
        assertEquals(2, group.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lilith_login_btn).getVisibility());
        click(group.getChildAt(0));
        assertEquals(activity.getString(R.string.lilith_sdk_err_protocol_unchecked), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        quickLogin();
        assertTrue(store().getCurrentUser().userInfo.isNewReg());
    }

    @Test
    public void ownAccountLoginSucceedsAndFailureShowsErrorAndMarksOddDevice() throws Exception {
        RegisterActivity register = LoginTestSupport.start(RegisterActivity.class, null);
        String email = "p" + System.nanoTime() + "@example.com";
        ((EditText) register.findViewById(R.id.account_input)).setText(email);
        ((EditText) register.findViewById(R.id.pass_word)).setText("secret1");
        click(register.findViewById(R.id.btn_confirm));
        assertEquals(LoginType.TYPE_LILITH_LOGIN, awaitBroadcast(3).getSerializableExtra("login_type"));

        ((EditText) register.findViewById(R.id.pass_word)).setText("wrong12");
        register.onResume();
        click(register.findViewById(R.id.btn_confirm));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !register.progressDialog.isShowing());
        assertFalse(register.getSharedPreferences("lilith_sdk_device", 0).getBoolean("odd_device", false));
        register.onLoginFailure(161, new HashMap<>(), null);
        assertTrue(register.getSharedPreferences("lilith_sdk_device", 0).getBoolean("odd_device", false));

        click(register.findViewById(R.id.btn_forget));
        assertEquals(email, shadowOf(register).getNextStartedActivity().getStringExtra("account_name"));
    }

    @Test
    public void backAsksToConfirmLeaving() {
        LoginActivity activity = LoginTestSupport.start(LoginActivity.class, null);
        activity.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertFalse(broadcast(3).getBooleanExtra("success", true));
    }

    @Test
    public void passwordResetChecksPasswordAccountCodeInOrderThenResets() throws Exception {
        String email = "r" + System.nanoTime() + "@example.com";
        RegisterActivity register = LoginTestSupport.start(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.account_input)).setText(email);
        ((EditText) register.findViewById(R.id.pass_word)).setText("secret1");
        click(register.findViewById(R.id.btn_confirm));
        awaitBroadcast(3);

        FindPassByEmailActivity activity = LoginTestSupport.start(FindPassByEmailActivity.class,
                new Intent().putExtra("account_name", "not-an-email"));
        EditText password = activity.findViewById(R.id.pass_word);
        View confirm = activity.findViewById(R.id.btn_confirm);
        click(confirm);
        assertEquals(activity.getString(R.string.lilith_sdk_err_password_format), ShadowToast.getTextOfLatestToast());
        password.setText("newpass1");
        click(confirm);
        assertEquals(activity.getString(R.string.lilith_sdk_err_account_format), ShadowToast.getTextOfLatestToast());

        FindPassByEmailActivity reset = LoginTestSupport.start(FindPassByEmailActivity.class,
                new Intent().putExtra("account_name", email));
        ((EditText) reset.findViewById(R.id.pass_word)).setText("newpass1");
        click(reset.findViewById(R.id.btn_confirm));
        assertEquals(reset.getString(R.string.lilith_sdk_err_verify_code_empty), ShadowToast.getTextOfLatestToast());
        click(reset.findViewById(R.id.verify_acquire));
        waitFor(() -> server.AccountRoutes.sentCode(email) != null);
        ((EditText) reset.findViewById(R.id.verify_code)).setText(server.AccountRoutes.sentCode(email));
        click(reset.findViewById(R.id.btn_confirm));
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.lilith_sdk_abroad_reset_password_success), ShadowToast.getTextOfLatestToast());
    }
}
