/*
 * Registers the chat SDK's native side with React Native. createNativeModules first runs six
 * singleton initializers with the application context, then builds and returns the bridge modules
 * that JavaScript calls by the names their getName methods return. createViewManagers returns the
 * two native view managers. The initializers and the modules share only the passed context and the
 * singletons it sets up, and every call runs all six init calls again before any module object is
 * created.
 */
package sh.lilith.lilithchat.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import sh.lilith.lilithchat.common.official_inform.RNOfficialInformStorageManagerWrapper;
import sh.lilith.lilithchat.react.common.RNAudioRecordManagerWrapper;
import sh.lilith.lilithchat.react.common.RNBlacklistManagerWrapper;
import sh.lilith.lilithchat.react.common.RNCacheInitializer;
import sh.lilith.lilithchat.react.common.RNChatSelectCommandManagerWrapper;
import sh.lilith.lilithchat.react.common.RNConfigWrapper;
import sh.lilith.lilithchat.react.common.RNDataInitializer;
import sh.lilith.lilithchat.react.common.RNEmotionManager;
import sh.lilith.lilithchat.react.common.RNExceptionManagerWrapper;
import sh.lilith.lilithchat.react.common.RNInputDialogManagerWrapper;
import sh.lilith.lilithchat.react.common.RNJSExceptionHandlerModule;
import sh.lilith.lilithchat.react.common.RNMeasureText;
import sh.lilith.lilithchat.react.common.RNMsgQWrapper;
import sh.lilith.lilithchat.react.common.RNNetworkInitializer;
import sh.lilith.lilithchat.react.common.RNNotifierWrapper;
import sh.lilith.lilithchat.react.common.RNOrientationManager;
import sh.lilith.lilithchat.react.common.RNOrientationWrapper;
import sh.lilith.lilithchat.react.common.RNReportManagerWrapper;
import sh.lilith.lilithchat.react.common.RNStorageInitializer;
import sh.lilith.lilithchat.react.common.RNUIConfigManagerWrapper;
import sh.lilith.lilithchat.react.common.RNUserInitializer;
import sh.lilith.lilithchat.react.common.RNUserSessionWrapper;
import sh.lilith.lilithchat.react.common.RNUtils;
import sh.lilith.lilithchat.react.common.RNVibratorManagerWrapper;
import sh.lilith.lilithchat.react.common.RNViewEventWrapper;
import sh.lilith.lilithchat.react.common.ReactNativeExceptionHandlerModule;
import sh.lilith.lilithchat.react.db.RNChatImageDAOWrapper;
import sh.lilith.lilithchat.react.db.RNChatMessageExtDAOWrapper;
import sh.lilith.lilithchat.react.db.RNChatMessageStorageManagerWrapper;
import sh.lilith.lilithchat.react.db.RNConversationListDAOWrapper;
import sh.lilith.lilithchat.react.db.RNGroupMemberAndAvatarManagerWrapper;
import sh.lilith.lilithchat.react.db.RNNewFriendReqDAOWrapper;
import sh.lilith.lilithchat.react.db.RNUnreadCountDAOWrapper;
import sh.lilith.lilithchat.react.network.RNHttpCacheDataClientWrapper;
import sh.lilith.lilithchat.react.network.RNHttpDataClientWrapper;
import sh.lilith.lilithchat.react.network.RNHttpDataManagerWrapper;
import sh.lilith.lilithchat.react.network.RNIMBrokerWrapper;
import sh.lilith.lilithchat.react.views.RCTImageCapInsetManager;
import sh.lilith.lilithchat.react.views.fastimage.FastImageViewManager;
import sh.lilith.lilithchat.react.views.fastimage.FastImageViewModule;

/**
 * ChatReactPackage是我们包装出来的ReactPackage，它继承了{@link ReactPackage}
 * 功能：
 * 1. 作为入口，初始化操作的类
 * 2. 导出聊天SDK的多个模块，包括对外和对内
 */
public class ChatReactPackage implements ReactPackage {

    /**
     * 创建对外模块，包括包装后的原生SDK模块（前缀LLC）和原生的功能模块
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {

        // The initializers run in this fixed order, and all of them finish before the first module
        // is constructed, so module code that reads these singletons finds them already set up
        // with this context. RNOrientationManager is also where RNOrientationWrapper later reads
        // its orientation values.
        RNNetworkInitializer.getInstance().init(reactApplicationContext);
        RNOrientationManager.getInstance().init(reactApplicationContext);
        RNCacheInitializer.getInstance().init(reactApplicationContext);
        RNStorageInitializer.getInstance().init(reactApplicationContext);
        RNUserInitializer.getInstance().init(reactApplicationContext);
        RNDataInitializer.getInstance().init(reactApplicationContext);

        // modules 是向 react js 提供的能力
        List<NativeModule> modules = new ArrayList<>();

        // add wrapper for native module
        modules.add(new RNAudioRecordManagerWrapper(reactApplicationContext));
        // Each module below is a new instance bound to the same context. JavaScript reaches it
        // under its getName string, for example RNBlacklistManagerWrapper as LLCBlacklistManager
        // and RNConfigWrapper as LLCConfig.
        modules.add(new RNBlacklistManagerWrapper(reactApplicationContext));
        modules.add(new RNChatSelectCommandManagerWrapper(reactApplicationContext));
        modules.add(new RNConfigWrapper(reactApplicationContext));
        modules.add(new RNInputDialogManagerWrapper(reactApplicationContext));
        // RNMsgQWrapper carries two kinds of traffic: broadcast emits events to JavaScript
        // listeners, and broadcastNative posts events to the native EventBus.
        modules.add(new RNMsgQWrapper(reactApplicationContext));
        modules.add(new RNNotifierWrapper(reactApplicationContext));
        modules.add(new RNOrientationWrapper(reactApplicationContext));
        modules.add(new RNUserSessionWrapper(reactApplicationContext));
        modules.add(new RNUtils(reactApplicationContext));
        modules.add(new RNViewEventWrapper(reactApplicationContext));

        // add native module wrapper for inner usage
        modules.add(new RNExceptionManagerWrapper(reactApplicationContext));

        // add wrapper modules for db
        modules.add(new RNChatImageDAOWrapper(reactApplicationContext));
        // These wrappers expose the local database access objects.
        // RNOfficialInformStorageManagerWrapper sits in this group even though it is imported from
        // the common official_inform package rather than the react db package.
        modules.add(new RNChatMessageExtDAOWrapper(reactApplicationContext));
        modules.add(new RNChatMessageStorageManagerWrapper(reactApplicationContext));
        modules.add(new RNConversationListDAOWrapper(reactApplicationContext));
        modules.add(new RNGroupMemberAndAvatarManagerWrapper(reactApplicationContext));
        modules.add(new RNNewFriendReqDAOWrapper(reactApplicationContext));
        modules.add(new RNUnreadCountDAOWrapper(reactApplicationContext));
        modules.add(new RNOfficialInformStorageManagerWrapper(reactApplicationContext));

        // add extra module
        modules.add(new RNHttpCacheDataClientWrapper(reactApplicationContext));
        modules.add(new RNHttpDataClientWrapper(reactApplicationContext));
        modules.add(new RNHttpDataManagerWrapper(reactApplicationContext));
        modules.add(new RNIMBrokerWrapper(reactApplicationContext));
        // RNConstants lives in this same package, so it needs no import line.
        modules.add(new RNConstants(reactApplicationContext));
        modules.add(new RNMeasureText(reactApplicationContext));
        modules.add(new RNUIConfigManagerWrapper(reactApplicationContext));
        modules.add(new RNReportManagerWrapper(reactApplicationContext));

        // add extra utils for client side
        modules.add(new ReactNativeExceptionHandlerModule(reactApplicationContext));
        modules.add(new RNJSExceptionHandlerModule(reactApplicationContext));

        // FastImageViewModule is the module half of the fast image feature. Its view half,
        // FastImageViewManager, is registered separately in createViewManagers.
        modules.add(new FastImageViewModule(reactApplicationContext));
        modules.add(new RNVibratorManagerWrapper(reactApplicationContext));

        // 表情包
        modules.add(new RNEmotionManager(reactApplicationContext));

        // The list is returned in insertion order. To add a module, construct it here with the
        // context. Removing a line takes that module's name out of what JavaScript can reach.
        return modules;
    }

    /**
     * This method ignores its context parameter and creates two fresh managers on each call, each
     * supplying a native view type that JavaScript components can render.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {

        List<ViewManager> viewManagers = new ArrayList<>();

        viewManagers.add(new RCTImageCapInsetManager());
        viewManagers.add(new FastImageViewManager());
        return viewManagers;
    }


}
