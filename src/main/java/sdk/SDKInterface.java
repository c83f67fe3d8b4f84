package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.abroad.activity.ProtocolV2Activity;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.LilithUILess;

import sh.lilithgame.hgame.IJavaInterface;
import sh.lilithgame.hgame.tools.HgameInterface;
import sh.lilithgame.hgame.tools.SharePreferenceUtil;

/**
 * The bridge to the UI-less Lilith SDK: the game's calls start the SDK's screens and reports, and
 * the SDK's results come back through Observer's observer.
 */
public class SDKInterface extends ISDKInterface {
    private static final int REQUEST_PRIVACY = 7001;

    private static LilithUILess sdk() {
        return LilithSDK.getInstance(LilithUILess.class);
    }

    @Override
    public void initApp(Application application) {
        sdk().init(application);
        sdk().addSDKObserver(mObserver);
    }

    @Override
    public void login(Activity activity) {
        sdk().startLogin(activity);
    }

    /** The item's price comes from the store; the game's serial goes to the server as the pay context. */
    @Override
    public void pay(Activity activity, String pid, String pInfo) {
        sdk().startPay(activity, pid, 0, pid, "", pInfo);
    }

    @Override
    public void switchOrLink(Activity activity) {
        sdk().startSwitchOrLink(activity, LoginType.TYPE_GOOGLE_LOGIN);
    }

    /** The type is a LoginType's name; a name that is none, or none at all, answers "bind" with "fail" at once. */
    @Override
    public void bindLoginType(String loginType) {
        try {
            sdk().startBind(getActivity(), LoginType.valueOf(loginType));
        } catch (IllegalArgumentException | NullPointerException e) {
            IJavaInterface.nativeMsgCallback("bind", "fail");
        }
    }

    /**
     * The game starts at once; on the first launch the consent screen shows over it, and its answer
     * reaches the observers as the SDK's protocol event (35).
     */
    @Override
    public void showPrivacy(Bundle bundle, Activity activity, HgameInterface hgameInterface) {
        hgameInterface.gotoInit(bundle);
        if (SharePreferenceUtil.getBoolean(activity, "is_first_launch", true)) {
            activity.startActivityForResult(new Intent(activity, ProtocolV2Activity.class), REQUEST_PRIVACY);
        }
    }

    @Override
    public void showFaq(Activity activity, Bundle bundle) {
        sdk().showFAQs(activity, bundle);
    }

    @Override
    public void showConversation(Activity activity, Bundle bundle) {
        sdk().showConversation(activity, bundle);
    }

    @Override
    public void setConversationExtraInfo(Bundle bundle) {
        sdk().saveExtraInfo(bundle);
    }

    @Override
    public void onConsumeGoods(String[] goods, String[] pointsGoods) {
        sdk().consumeGoods(goods, pointsGoods);
    }

    @Override
    public void reportRevenue(String orderNo, String productName, String currencyType, double revenue, String... extra) {
        sdk().reportWithRevenue(orderNo, productName, currencyType, revenue, extra);
    }

    @Override
    public void report(String eventName, String parameterKey, String... parameterValues) {
        sdk().report(eventName, parameterKey, parameterValues);
    }

    @Override
    public void reportToLilithImmediate(String eventName, String... parameterValues) {
        sdk().reportToLilithImmediate(eventName, parameterValues);
    }

    @Override
    public void reportOnCreate() {
        sdk().reportOnCreate(getActivity());
    }

    @Override
    public void onResume() {
        sdk().reportResume(getActivity());
    }

    @Override
    public void onPause() {
        sdk().reportPause(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk().reportOnNewIntent(getActivity(), intent);
    }

    @Override
    public void onStart() {
        sdk().reportStart(getActivity());
    }

    @Override
    public void onStop() {
        sdk().reportStop(getActivity());
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        sdk().reportKeyUpEvent(getActivity(), keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PRIVACY) {
            sdk().notifySDKObservers(new Object[] {35, resultCode == Activity.RESULT_OK});
            return;
        }
        sdk().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
