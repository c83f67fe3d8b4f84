package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.Events.EventType;

/**
 * Registered for JS as LLCNotifier. Hands the native events that JS should see (emotion download
 * states) to JS as device events named after their type, while its context lives.
 */
public class RNNotifierWrapper extends ReactContextBaseJavaModule implements EventBus.EventListener {

    private static final EventType[] JS_EVENTS = {EventType.EMOTION_STATE_DOWNLOADING,
            EventType.EMOTION_STATE_DOWNLOAD_COMPLETED, EventType.EMOTION_STATE_DOWNLOAD_ERROR};

    public RNNotifierWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
        for (EventType type : JS_EVENTS) {
            EventBus.getInstance().register(type, this);
        }
    }

    @Override
    public void onEvent(EventType type, Object data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(type.name(), data);
    }

    @Override
    public void invalidate() {
        for (EventType type : JS_EVENTS) {
            EventBus.getInstance().unregister(type, this);
        }
    }

    @Override
    public String getName() {
        return "LLCNotifier";
    }
}
