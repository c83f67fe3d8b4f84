/* Stand-in for React Native's ReadableArray: an array passed between JS and native, holding its values. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray {
    final ArrayList<Object> mValues = new ArrayList<>();

    public int size() {
        return mValues.size();
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    public String getString(int index) {
        return (String) mValues.get(index);
    }
}
