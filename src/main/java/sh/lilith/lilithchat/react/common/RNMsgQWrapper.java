/*
 * Bridges JavaScript to two event channels. broadcast re-emits a numbered message to JavaScript
 * listeners on the LLCMsgQCallEvent device event. broadcastNative translates a numbered message
 * into an EventType and posts it on the native EventBus. Both take an integer type and an optional
 * map and resolve the promise with a boolean.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.Events.EventType;
import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * MsgQ，消息队列，用于广播事件
 */
public class RNMsgQWrapper extends ReactContextBaseJavaModule {

    /**
     * The event name JavaScript must subscribe to through the device event emitter to receive
     * broadcast messages.
     */
    private static String MSGQ_EVENT_NAME = "LLCMsgQCallEvent";
    /**
     * Kept so that broadcast can look up the device event emitter JavaScript module.
     */
    private ReactApplicationContext mReactContext;

    public RNMsgQWrapper(ReactApplicationContext reactContext) {

        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void broadcast(int type, ReadableMap map, Promise promise) {
        // 用于js通知js其他异步代码的事件
        WritableMap writableMap = RNBridgeMapFactory.createMap();
        if (writableMap != null) {
            writableMap.putInt("type", type);
            // The incoming map is copied into a fresh WritableMap and nested under data, beside
            // type. A null map leaves a payload that carries only type.
            if (map != null) {
                WritableMap dataMap = Arguments.createMap();
                dataMap.merge(map);
                writableMap.putMap("data", dataMap);
            }
        }

        // 发送事件
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(MSGQ_EVENT_NAME, writableMap);

        promise.resolve(true);
    }

    /**
     * 该函数作用：接收js触发的事件，映射为对应的EventType后在原生层分发
     * 未知的事件类型直接忽略
     * @param type 事件类型
     * @param map 事件对应的内容
     * @param promise Promise
     */
    @ReactMethod
    public void broadcastNative(int type, ReadableMap map, Promise promise) {
        // eventType is chosen by comparing type with the RNMsgQType constants one at a time. The
        // image picker and camera requests become RN_-prefixed event types, while the rest keep
        // the same names.
        EventType eventType;
        // 将RNMsgQType中的数字映射为EventType
        if (type == RNMsgQType.RECEIVE_NEW_MESSAGE) {
            // 收到新的消息
            eventType = EventType.RECEIVE_NEW_MESSAGE;
        } else if (type == RNMsgQType.RECEIVE_NEW_MESSAGE_LIST) {
            // 收到刷新多条消息
            eventType = EventType.RECEIVE_NEW_MESSAGE_LIST;
        } else if (type == RNMsgQType.UPDATE_USER_INFO) {
            // 用户信息更新
            eventType = EventType.UPDATE_USER_INFO;
        } else if (type == RNMsgQType.OPEN_IMAGE_PICKER) {
            // 打开图片选择器
            eventType = EventType.RN_OPEN_IMAGE_PICKER;
        } else if (type == RNMsgQType.OPEN_CAMERA) {
            // 打开照相机
            eventType = EventType.RN_OPEN_CAMERA;
        } else if (type == RNMsgQType.USER_AVATAR_UPDATED) {
            // 用户头像更新
            eventType = EventType.USER_AVATAR_UPDATED;
        } else if (type == RNMsgQType.USER_BASIC_INFO_UPDATED) {
            // 用户自身信息更新
            eventType = EventType.USER_BASIC_INFO_UPDATED;
        } else if (type == RNMsgQType.USER_BASIC_INFO_LIST_UPDATED) {
            // 用户多个信息更新
            eventType = EventType.USER_BASIC_INFO_LIST_UPDATED;
        } else if (type == RNMsgQType.GROUP_MEMBER_INFO_UPDATED) {
            // 群成员信息更新
            eventType = EventType.GROUP_MEMBER_INFO_UPDATED;
        } else if (type == RNMsgQType.GROUP_MEMBER_INFO_LIST_UPDATED) {
            // 群成员多个信息更新
            eventType = EventType.GROUP_MEMBER_INFO_LIST_UPDATED;
        } else if (type == RNMsgQType.REFRESH_CONVERSATION_MESSAGE_LIST) {
            // 刷新聊天界面
            eventType = EventType.REFRESH_CONVERSATION_MESSAGE_LIST;
        } else {
            // An unmapped type resolves false instead of rejecting, and nothing is posted.
            promise.resolve(false);
            return;
        }

        // 在原生层分发事件
        EventBus.getInstance().post(eventType, map);
        // The original map is posted unchanged, possibly null, and true is resolved after the post
        // call returns.
        promise.resolve(true);
    }

    @Override
    public String getName() {
        return "LLCMsgQ";
    }

}
