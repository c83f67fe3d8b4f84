/*
 * Protocol screen with confirm and cancel buttons. Any click sets a result and closes the screen.
 * Only the confirm button also stores protocol_agreed as "1" in the ConfigStore before answering
 * RESULT_OK.
 */
package com.galnotra.sdk.abroad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.R;
import com.galnotra.sdk.base.BaseActivity;

/**
 * The user protocol: agreeing is kept (the protocol is not shown again) and answers RESULT_OK;
 * declining answers RESULT_CANCELED.
 */
public class ProtocolV2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_activity_protocol);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button, the cancel button included, counts as declining.
        if (v.getId() == R.id.btn_confirm) {
            ((ConfigStore) ModuleManager.getInstance().getManager(0)).putString("protocol_agreed", "1");
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Finishing hands the result set above to the activity that started this screen for a
        // result.
        finish();
    }
}
