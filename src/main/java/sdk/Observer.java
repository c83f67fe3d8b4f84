/*
 * Turns SDK callbacks into messages for native code. An anonymous UILessSDKObserver in mObserver
 * overrides the login, switch-account, bind, pay and consume callbacks; each first runs the base
 * implementation, then calls IJavaInterface.nativeMsgCallback with a tag and string arguments, led
 * by "success" or "fail" where there is a result. A successful login also installs a
 * customer-service listener, and the protocol-view answer either goes on to login or exits the
 * game. ISDKInterface extends this class, so each facade instance owns one such observer.
 */
package sdk;

import android.app.Activity;
import android.util.Log;

import com.galnotra.sdk.CustomerServiceInterface;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.special.uiless.LilithUILess;

import org.json.JSONArray;

import sh.lilithgame.hgame.IJavaInterface;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.SharePreferenceUtil;

public class Observer {
    protected SDKObserver mObserver = new UILessSDKObserver()
    {
        public void onLoginFinish(long uid, String token, LoginType loginType, String clientIp)
        {
            super.onLoginFinish(uid, token, loginType, clientIp);
            Log.d("hgame", "uid:" + uid + " loginType:clientIp:" + clientIp);
            // Sends tag "login" with four strings: "success", the uid in decimal, the token and
            // the client IP; uid 10086 becomes "10086".
            IJavaInterface.nativeMsgCallback("login", new String[] { "success", String.valueOf(uid), token, clientIp });
            // A listener is set on every successful login. Each notification count is forwarded
            // under "conversation_notify" as a decimal string, so 3 becomes "3".
            LilithSDK.getInstance(LilithUILess.class).setCustomerServiceListener(new CustomerServiceInterface.CustomerServiceListener()
            {
                public void onReceiveNotification(int conversationLeftCount)
                {
                    Log.d("hgame", "CustomerService.onReceiveNotification: " + conversationLeftCount);
                    IJavaInterface.nativeMsgCallback("conversation_notify", Integer.toString(conversationLeftCount));
                }
            });
        }

        public void onLoginFailed(LoginType loginType, int errorCode)
        {
            super.onLoginFailed(loginType, errorCode);
            // On failure only "fail" is sent; the login type and error code are not passed on.
            IJavaInterface.nativeMsgCallback("login", new String[] { "fail" });
        }

        public void onPayFinish(boolean isSuccess, int errorCode, String sku, PayType payType)
        {
            super.onPayFinish(isSuccess, errorCode, sku, payType);
            // After the status come the error code as text and then the SKU, in that order.
            IJavaInterface.nativeMsgCallback("pay", new String[] { isSuccess ? "success" : "fail", String.valueOf(errorCode), sku });
        }

        public void onSwitchAccountFailed(LoginType loginType, int errorCode)
        {
            super.onSwitchAccountFailed(loginType, errorCode);
            IJavaInterface.nativeMsgCallback("switch", new String[] { "fail" });
        }

        public void onSwitchAccountFinish(long uid, String token, LoginType loginType)
        {
            super.onSwitchAccountFinish(uid, token, loginType);
            IJavaInterface.nativeMsgCallback("switch", new String[] { "success", String.valueOf(uid), token });
        }

        public void onBindFinish(boolean isSuccess, long uid, String token, LoginType loginType)
        {
            super.onBindFinish(isSuccess, uid, token, loginType);
            // Bind sends uid and token even when isSuccess is false, with "fail" as the first
            // entry.
            IJavaInterface.nativeMsgCallback("bind", new String[] { isSuccess ? "success" : "fail", String.valueOf(uid), token });
        }


        // This callback makes no super call. Agreeing saves false under "is_first_launch" and
        // starts login through SDKHelper, which goes through the SDK facade; declining exits the
        // game.
        public void userDoInProtocolView(boolean agree)
        {
            if (agree)
            {
                Activity activity = Platform.getInstance().getActivity();
                SharePreferenceUtil.saveBoolean(activity, "is_first_launch", false);
                SDKHelper.login(activity);
            }
            else
            {
                Platform.getInstance().exitGame();
            }
        }

        protected void onGetConsumeGoods(String[] goods)
        {
            super.onGetConsumeGoods(goods);
            try
            {
                // Copies each goods id into a JSON array, so {"a","b"} gives ["a","b"], which is
                // sent under tag "consume" with "Goods" as the second argument. If goods is null
                // the loop throws, the catch prints the trace, and nothing is sent.
                JSONArray goodsArray = new JSONArray();
                for (int i = 0; i < goods.length; i++)
                {
                    goodsArray.put(goods[i]);
                }
                IJavaInterface.nativeMsgCallback("consume", "Goods", goodsArray.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        protected void onGetConsumePointsGoods(String[] pointsGoods)
        {
            super.onGetConsumePointsGoods(pointsGoods);
            try
            {
                // Works the same as the goods handler, but tags the array "PointsGoods".
                JSONArray goodsArray = new JSONArray();
                for (int i = 0; i < pointsGoods.length; i++)
                {
                    goodsArray.put(pointsGoods[i]);
                }
                IJavaInterface.nativeMsgCallback("consume", "PointsGoods", goodsArray.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
