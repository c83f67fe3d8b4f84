/* Stand-in for React Native's ReadableMap: a map passed between JS and native, holding its values. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReadableMap {
    final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    public String getString(String name) {
        return (String) mValues.get(name);
    }

    /**
     * A missing key makes getDouble and getInt throw NullPointerException here, where React Native
     * throws NoSuchKeyException.
     */
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    public int getInt(String name) {
        return ((Number) mValues.get(name)).intValue();
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) mValues.get(name);
    }

    public ReadableArray getArray(String name) {
        return (ReadableArray) mValues.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }
}
