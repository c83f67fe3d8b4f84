/*
 * Runs the automatic login screen on top of CommonAutoLoginActivity. When the base class starts an
 * attempt, it shows a connecting dialog. On success it broadcasts the current user's uid, token
 * and login type as a type-3 SDK callback limited to this app's package, then closes. A failure,
 * or a success with no current user, opens LoginActivity instead. Before auto login proceeds,
 * canAutoLogin may send the user to ProtocolV2Activity; a RESULT_OK from it also opens
 * LoginActivity.
 */
package com.galnotra.sdk.abroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.R;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;

import java.util.Map;

public class AbroadAutoLoginActivity extends CommonAutoLoginActivity {

    /**
     * Request code that onActivityResult matches to recognise the protocol screen's result.
     */
    private static final int REQUEST_CODE_PROTOCOL = 1000;
    /**
     * Shared by every callback below, each of which dismisses it if it is showing before replacing
     * it or leaving.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout resource as LoginActivity.
        setContentView(R.layout.lilith_sdk_abroad_activity_login);
    }

    @Override
    public void onAutoLoginSuccess(Map<String, String> responseMap) {
        super.onAutoLoginSuccess(responseMap);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Reads the current user from the manager at index 0, cast to ConfigStore; a null user is
        // handled as a failure below.
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        if (user != null) {
            Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
            // setPackage limits the broadcast to receivers inside this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("type", 3);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            finish();
        } else {
            // Falls back to the failure path with code -1 and no response map, which ends on the
            // manual login screen.
            onAutoLoginFailed(-1, null);
        }
    }

    @Override
    public void onAutoLoginFailed(int errCode, Map<String, String> responseMap) {
        super.onAutoLoginFailed(errCode, responseMap);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any failure, whatever its code, moves the user to the manual LoginActivity and closes
        // this screen.
        startActivity(new Intent(AbroadAutoLoginActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onAutoLoginStart(User user) {
        super.onAutoLoginStart(user);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A dialog that is still showing is dismissed first, so only one connecting dialog is
        // tracked at a time.
        progressDialog = new LoadingDialog(this, true).withMessage(R.string.lilith_sdk_abroad_connecting);
        progressDialog.show();
    }

    @Override
    protected boolean canAutoLogin() {
        // Returns false, blocking auto login, only when the module manager asks for the protocol
        // and the config flag (default true when absent) is also true.
        if (ModuleManager.getInstance().shouldShowProtocol() && AppUtils.getConfigValue(this,
                "lilith_sdk_abroad_show_protocol_before_register", Boolean.class, true)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(this, ProtocolV2Activity.class);
            intent.putExtra("protocol_style", 2);
            startActivityForResult(intent, REQUEST_CODE_PROTOCOL);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted protocol continues to the login screen; any other result leaves this
        // activity as it is.
        if (requestCode == REQUEST_CODE_PROTOCOL && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(AbroadAutoLoginActivity.this, LoginActivity.class));
            finish();
        }
    }
}
