/*
 * Stand-in for React Native's ReactApplicationContext: modules and view managers by name; plays JS:
 * device events go to the listeners a run registers, invoke calls a @ReactMethod as JS does.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final List<BiConsumer<String, Object>> mDeviceEventListeners = new CopyOnWriteArrayList<>();

    public ReactApplicationContext(Context base) {
        // The given context is wrapped as it is, where React Native wraps its application context.
        super(base);
    }

    /** Adds an entry under its name; a name already taken is refused. */
    public <T> void register(Map<String, T> registry, String name, T value) {
        if (registry.containsKey(name)) {
            throw new IllegalStateException(name + " is already registered by " + registry.get(name));
        }
        registry.put(name, value);
    }

    public Map<String, NativeModule> getNativeModules() {
        return mModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return mViewManagers;
    }

    public <T> T getJSModule(Class<T> type) {
        // In this stub, any type other than RCTDeviceEventEmitter fails the cast with
        // ClassCastException, where React Native returns a proxy for each JavaScript module
        // interface.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = this::emit;
        return type.cast(emitter);
    }

    public void addDeviceEventListener(BiConsumer<String, Object> listener) {
        mDeviceEventListeners.add(listener);
    }

    public boolean hasDeviceEventListeners() {
        return !mDeviceEventListeners.isEmpty();
    }

    public void emit(String eventName, Object data) {
        for (BiConsumer<String, Object> listener : mDeviceEventListeners) {
            listener.accept(eventName, data);
        }
    }

    /** Calls the module's @ReactMethod; when it takes a Promise last, one is added and returned. */
    public Promise invoke(String module, String method, Object... args) throws Exception {
        for (Method m : mModules.get(module).getClass().getMethods()) {
            int n = m.getParameterCount();
            if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)
                    || (n != args.length && n != args.length + 1)) {
                continue;
            }
            Promise promise = n > args.length ? new Promise() : null;
            Object[] all = Arrays.copyOf(args, n);
            if (promise != null) {
                all[n - 1] = promise;
            }
            try {
                m.invoke(mModules.get(module), all);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                throw (Error) e.getCause();
            }
            return promise;
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** Ends the context: each module is invalidated. */
    public void destroy() {
        for (NativeModule module : mModules.values()) {
            module.invalidate();
        }
    }
}
