package com.galnotra.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;

import java.util.Locale;
import java.util.Map;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's parts by index (0: ConfigStore, handler 6: AccountService), context, meta-data, threads and events.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private Context context;
    private Bundle metaData;
    private ThreadManager threadManager;
    private final SparseArray<Object> managers = new SparseArray<>();
    private final SparseArray<Object> handlers = new SparseArray<>();
    /** Each listener with the thread it gets its events on. */
    private final Map<EventListener, Integer> observers = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the parts once per application; later calls with the same one keep them.
     */
    public synchronized void init(Context context) {
        if (this.context == context.getApplicationContext()) {
            return;
        }
        release();
        this.context = context.getApplicationContext();
        metaData = AppUtils.getMetaData(this.context);
        threadManager = new ThreadManager();
        threadManager.onCreate();
        ConfigStore configStore = new ConfigStore(this.context);
        configStore.onCreate();
        managers.put(0, configStore);
        handlers.put(6, new AccountService());
    }

    public synchronized void release() {
        if (context == null) {
            return;
        }
        ((ConfigStore) managers.get(0)).onDestroy();
        threadManager.onDestroy();
        managers.clear();
        handlers.clear();
        context = null;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getMetaData() {
        return metaData == null ? new Bundle() : metaData;
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public Object getManager(int index) {
        return managers.get(index);
    }

    public Object getHandler(int index) {
        return handlers.get(index);
    }

    /**
     * Abroad unless the region meta-data says China.
     */
    public boolean isAbroad() {
        return !"cn".equalsIgnoreCase(getMetaData().getString("REGION_DIR", "global"));
    }

    /**
     * The protocol is shown while the setting asks for it and the user has not agreed yet.
     */
    public boolean shouldShowProtocol() {
        ConfigStore configStore = (ConfigStore) getManager(0);
        return AppUtils.getConfigValue(context, "lilith_sdk_show_protocol", Boolean.class, true)
                && (configStore == null || !configStore.contains("protocol_agreed"));
    }

    /**
     * Adds what every request to the server carries; the locale is the one the game set, else the device's.
     */
    public void addCommonParams(Map<String, String> params) {
        params.put("app_id", LilithSDK.getInstance().getAppId(context));
        params.put("device_id", String.valueOf(DeviceUtils.getAndroidId(context)));
        params.put("os", "android");
        ConfigStore configStore = (ConfigStore) getManager(0);
        String locale = configStore == null ? null : configStore.getString("locale");
        params.put("locale", locale == null ? Locale.getDefault().toString() : locale);
        if (context != null && DeviceUtils.isOddDevice(context)) {
            params.put("odd_device", "1");
        }
    }

    /**
     * Registers a listener; thread 0 gets its events on the main thread, others on the sender's.
     */
    public void registerObserver(EventListener listener, int thread) {
        if (listener != null) {
            observers.put(listener, thread);
        }
    }

    public void unregisterObserver(EventListener listener) {
        observers.remove(listener);
    }

    public void notifyObservers(final int identifier, final Object... params) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final Map.Entry<EventListener, Integer> e : new ArrayList<>(observers.entrySet())) {
            if (e.getValue() == 0 && Looper.myLooper() != Looper.getMainLooper()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        e.getKey().onUpdate(identifier, params);
                    }
                });
            } else {
                e.getKey().onUpdate(identifier, params);
            }
        }
    }
}
