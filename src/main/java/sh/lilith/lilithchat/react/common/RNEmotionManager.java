/*
 * Lets JavaScript list emotion packages and start package downloads through the EmotionManager
 * singleton. Listing answers through the promise. Downloads answer the promise at once, then
 * report progress, completion or failure by posting events on the native EventBus. downloadingSet
 * is shared by every download started from this instance, and a request for a group name still in
 * the set is skipped.
 */
package sh.lilith.lilithchat.react.common;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.Events.EventType;
import sh.lilith.lilithchat.lib.log.LogUtil;
import sh.lilith.lilithchat.lib.emotion.EmotionManager;
import sh.lilith.lilithchat.lib.emotion.EmotionPackage;
import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * 表情包的下载接口，下载管理类的开放
 */
public class RNEmotionManager extends ReactContextBaseJavaModule {

    /**
     * Holds the group names whose download has started but has not yet reported completion or
     * error. A name is added before downloadPkg is called and removed in onComplete or onError.
     */
    private Set<String> downloadingSet;

    public RNEmotionManager(@NonNull ReactApplicationContext reactContext) {

        super(reactContext);
        downloadingSet = new HashSet<>();

    }

    @Override
    @NonNull
    public String getName() {
        return "LLCEmotionManager";
    }

    @ReactMethod
    public void loadEmotionPkgList(final Promise promise) {

         // The promise resolves inside the listener with a map of errorCode, errorMsg and a data
         // array. data is an empty array when the list is null or empty, and the whole result is
         // null if no map could be created.
         EmotionManager.getInstance().loadPkgList(new EmotionManager.OnEmotionDataLoadListener() {
            @Override
            public void onCompleted(int responseCode, String errorMessage, List<EmotionPackage> data) {

                WritableMap map = RNBridgeMapFactory.createMap();
                if (map != null) {
                    map.putInt("errorCode", responseCode);
                    map.putString("errorMsg", errorMessage);
                    WritableArray emotionArray = RNBridgeMapFactory.createArray();
                    if (emotionArray != null) {
                        if (data != null && !data.isEmpty()) {
                            for (EmotionPackage emotionPackage : data) {
                                emotionArray.pushMap(emotionPackage.toMap());
                            }
                            LogUtil.info("EmotionManager, loadEmotionPkgList, emotionArray.size = " + emotionArray.size());
                        }
                    }
                    map.putArray("data", emotionArray);
                }
                promise.resolve(map);
            }
        });
    }

    /**
     * Resolves true as soon as the download is requested, even when it was skipped as a duplicate,
     * so JavaScript learns the outcome only from the EventBus events.
     */
    @ReactMethod
    public void downloadEmotionPkg(String groupName, final Promise promise) {

        downloadEmotionPkg(groupName);
        promise.resolve(true);
    }

    public void downloadEmotionPkg(final String groupName) {

        if (downloadingSet.contains(groupName)) {
            LogUtil.info("already downloading, stop downloadEmotionPkg for %s", groupName);
            return;
        }
        downloadingSet.add(groupName);
        EmotionManager.getInstance().downloadPkg(groupName, new EmotionManager.ProgressListener() {
            // Each download gets its own listener, so lastProgress throttles each group separately
            // and starts at zero.
            float lastProgress = 0;
            @Override
            public void onProgressUpdate(float progress) {
                // 进度每增加5%或完成时才通知
                if (progress == 100 || progress - lastProgress >= 5.0f) {
                    // Progress arrives on a 0 to 100 scale. With updates 3, 6, 9 and 12, events
                    // fire at 6 (6 minus 0 reaches 5) and at 12 (12 minus 6), but not at 3 or 9.
                    // The value 6 is sent as 0.06.
                    lastProgress = progress;
                    emitDownloadState(groupName, EventType.EMOTION_STATE_DOWNLOADING, null, progress / 100);
                }
            }

            @Override
            public void onComplete(List<String> paths) {
                // The name is removed before the event is emitted, so a listener reacting to
                // completion can request the same group again.
                downloadingSet.remove(groupName);
                emitDownloadState(groupName, EventType.EMOTION_STATE_DOWNLOAD_COMPLETED, paths, 0.0f);
            }

            @Override
            public void onError() {
                downloadingSet.remove(groupName);
                emitDownloadState(groupName, EventType.EMOTION_STATE_DOWNLOAD_ERROR, null, 0.0f);
            }

            private void emitDownloadState(String groupName, EventType eventType, List<String> paths, float progress) {

                WritableMap map = RNBridgeMapFactory.createMap();
                if (map != null) {
                    map.putString("emotionPkgName", groupName);
                    map.putDouble("progress", progress);
                    if (paths != null) {
                        WritableArray emotionPathArray = RNBridgeMapFactory.createArray();
                        if (emotionPathArray != null) {
                            for (String path : paths) {
                                emotionPathArray.pushString(path);
                            }
                        }
                        map.putArray("currentLocaleEmotionPathList", emotionPathArray);
                    }
                }
                EventBus.getInstance().post(eventType, map);
            }
        });

    }
}
