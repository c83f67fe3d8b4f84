package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.common.util.LogUtils;

/**
 * Loads the optional components that are present in the app, by index: 0 Google games, 1 GeeTest, 2 review.
 */
public class ComponentManager {
    private static final String[] COMPONENT_CLASSES = {
            "com.galnotra.sdk.component.GoogleGamesComponent",
            "com.galnotra.sdk.component.GeeTestComponent",
            "com.galnotra.sdk.component.ReviewComponent"
    };

    private final Object[] components = new Object[COMPONENT_CLASSES.length];
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void loadComponents() {
        for (int i = 0; i < COMPONENT_CLASSES.length; i++) {
            try {
                components[i] = Class.forName(COMPONENT_CLASSES[i]).getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                components[i] = null;
            } catch (ReflectiveOperationException e) {
                LogUtils.w("ComponentManager", "cannot load " + COMPONENT_CLASSES[i], e);
            }
        }
    }

    /**
     * The component of the index, or null when it is not in the app.
     */
    public Object getComponent(int index) {
        return index >= 0 && index < components.length ? components[index] : null;
    }
}
