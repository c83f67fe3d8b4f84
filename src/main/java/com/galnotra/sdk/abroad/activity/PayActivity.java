/*
 * Transparent activity that runs one purchase and reports the result back. onCreate copies the
 * item type and any pay_* and context extras into payInfo. It picks the first type in
 * SUPPORTED_PAY_TYPES for which StrategyFactory returns a strategy, shows the connecting dialog
 * and starts payment. The strategy reports through onPaySuccess or onPayFailed. Both callbacks, a
 * missing intent and a missing strategy end in finishWithResult, which broadcasts a type-5 SDK
 * callback with outcome, price, item id and pay type, then finishes.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.R;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

@NotifyLifeCycle
public class PayActivity extends BaseActivity implements BasePayStrategy.PayListener {
    public static final int REQUEST_PAY = 1000;

    private final String tag = "PayActivity";

    /**
     * The order sets priority: the first type whose strategy the factory can create is used, and
     * the rest are not tried.
     */
    private static final PayType[] SUPPORTED_PAY_TYPES = new PayType[]{
            PayType.TYPE_GOOGLE,
            PayType.TYPE_PLAY_PHONE,
            PayType.TYPE_MY_CARD,
            PayType.TYPE_HUAWEI_ABROAD,
            PayType.TYPE_SAMSUNG
    };

    private LoadingDialog progressDialog;
    /**
     * Filled only from extras in onCreate and read again by finishWithResult for price and item
     * id.
     */
    private final Map<String, String> payInfo = new HashMap<>();
    private BasePayStrategy payStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the pay_item_type extra is absent.
            int itemType = 1;
            if (intent.hasExtra("pay_item_type")) {
                itemType = intent.getIntExtra("pay_item_type", 1);
            }
            if (intent.hasExtra("pay_item_id")) {
                payInfo.put("pay_item_id", intent.getStringExtra("pay_item_id"));
            }
            if (intent.hasExtra("pay_value")) {
                // The int extra is stored as a decimal string, e.g. 499 becomes "499";
                // finishWithResult parses it back.
                payInfo.put("pay_value", "" + intent.getIntExtra("pay_value", 0));
            }
            if (intent.hasExtra("pay_name")) {
                payInfo.put("pay_name", intent.getStringExtra("pay_name"));
            }
            if (intent.hasExtra("pay_desc")) {
                payInfo.put("pay_desc", intent.getStringExtra("pay_desc"));
            }
            if (intent.hasExtra("context")) {
                payInfo.put("context", intent.getStringExtra(
                        "context"));
            }
            // Each null result moves on to the next type; if all are null, payStrategy stays null.
            for (PayType payType : SUPPORTED_PAY_TYPES) {
                payStrategy = StrategyFactory.createPayStrategy(this, payType, this);
                if (payStrategy != null) {
                    break;
                }
            }
            if (payStrategy != null) {
                payStrategy.setItemType(itemType);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new LoadingDialog(this, true)
                        .withMessage(R.string.lilith_sdk_abroad_connecting);
                progressDialog.show();
                // setInitInfo returns the strategy, so pay() starts with the collected info;
                // returning here skips the failure report below.
                payStrategy.setInitInfo(payInfo).pay();
                return;
            }
        }
        // Reached with no intent, or when no supported type yields a strategy; reports failure
        // with TYPE_NONE.
        finishWithResult(false, null);
    }

    @Override
    public void onPaySuccess(int errCode, Map<String, String> responseMap, BasePayStrategy strategy) {
        LogUtils.d(tag, "Pay success...");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finishWithResult(true, strategy);
    }

    @Override
    public void onPayFailed(int errCode, Map<String, String> errMap, BasePayStrategy strategy) {
        LogUtils.d(tag, "Pay failed,errCode=" + errCode);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finishWithResult(false, strategy);
    }

    private void finishWithResult(boolean success, BasePayStrategy payStrategy) {
        // Price stays 0 when pay_value was never given or cannot be parsed, e.g. a missing extra
        // gives 0 and "499" gives 499.
        int price = 0;
        if (payInfo.containsKey("pay_value")) {
            try {
                price = Integer.parseInt(payInfo.get("pay_value"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
        intent.setPackage(getPackageName());
        intent.putExtra("type", 5);
        intent.putExtra("success", success);
        intent.putExtra("price", price);
        // item_id is null when the pay_item_id extra was absent.
        intent.putExtra("item_id", payInfo.get("pay_item_id"));
        // The parameter shadows the field, so the pay type comes from the strategy passed in, or
        // TYPE_NONE when that is null.
        intent.putExtra("pay_type", payStrategy == null ? PayType.TYPE_NONE
                : payStrategy.getType());
        sendBroadcast(intent);
        finish();
    }
}
