/*
 * Gives JavaScript read and write access to the BlacklistManager singleton, converting between
 * bridge maps and BlacklistEntry objects through their toMap and fromMap methods.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import java.util.ArrayList;
import java.util.List;

import sh.lilith.lilithchat.common.blacklist.BlacklistManager;
import sh.lilith.lilithchat.pojo.BlacklistEntry;
import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

public class RNBlacklistManagerWrapper extends ReactContextBaseJavaModule {

    public RNBlacklistManagerWrapper(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    /**
     * Resolves with a bridge array holding one map per entry, in the manager's order. If
     * RNBridgeMapFactory returns no array, the promise resolves with null.
     */
    @ReactMethod
    public void blacklist(Promise promise) {
        List<BlacklistEntry> blacklistEntries = BlacklistManager.getInstance().getBlacklist();
        WritableArray data = RNBridgeMapFactory.createArray();
        if (data != null) {
            for (BlacklistEntry blacklistEntry: blacklistEntries) {
                data.pushMap(blacklistEntry.toMap());
            }
        }

        promise.resolve(data);
    }

    /**
     * Builds a fresh entry for each incoming map, keeping their order, then hands the whole list
     * to the manager in one call. It resolves true without reading any result.
     */
    @ReactMethod
    public void setBlacklist(ReadableArray blacklist, Promise promise) {
        List<BlacklistEntry> blacklistEntries = new ArrayList<>();
        for (int i = 0; i < blacklist.size(); ++i) {
            ReadableMap item = blacklist.getMap(i);
            BlacklistEntry entry = new BlacklistEntry();
            entry.fromMap(item);
            blacklistEntries.add(entry);
        }
        BlacklistManager.getInstance().setBlacklist(blacklistEntries);
        promise.resolve(true);
    }

    /**
     * Changes only the enabled flag through setEnabled and passes no entries.
     */
    @ReactMethod
    public void updateBlacklist(boolean status, Promise promise) {
        BlacklistManager.getInstance().setEnabled(status);
        promise.resolve(true);
    }

    @Override
    public String getName() {
        return "LLCBlacklistManager";
    }
}
