/* Stand-in for React Native's WritableMap: a ReadableMap that native code fills. */
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        mValues.put(key, value);
    }

    public void putArray(String key, ReadableArray value) {
        mValues.put(key, value);
    }

    /** Copies every entry of the source into this map. */
    public void merge(ReadableMap source) {
        mValues.putAll(source.mValues);
    }
}
