/*
 * Fetches the emotion package list, or one package's files, from the chat's server through
 * SdkConfig.post, each call on a new thread so the caller never blocks, and every listener
 * callback runs on that thread. A package's Base64 files are decoded into cacheDir/name, then that
 * folder is renamed to storageDir/name/locale. RNCacheInitializer and RNStorageInitializer set
 * both folders, and they must be set before downloadPkg runs.
 */
package sh.lilith.lilithchat.lib.emotion;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.lilith.lilithchat.lib.log.LogUtil;
import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * Loads the emotion packages the chat's server offers and downloads one for the current locale, off
 * the calling thread. A download is written to the cache folder, moved to storage only when whole.
 */
public class EmotionManager {

    /**
     * Called once per load; data is null only when the request or its parsing threw, and then
     * responseCode is -1.
     */
    public interface OnEmotionDataLoadListener {
        void onCompleted(int responseCode, String errorMessage, List<EmotionPackage> data);
    }

    public interface ProgressListener {
        /** progress runs from 0 to 100. */
        void onProgressUpdate(float progress);

        /**
         * paths are the final locations under storageDir, in the server's order.
         */
        void onComplete(List<String> paths);

        void onError();
    }

    private static final EmotionManager INSTANCE = new EmotionManager();

    /**
     * volatile so the worker threads see what the initializers wrote.
     */
    public volatile File cacheDir;
    public volatile File storageDir;

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    public void loadPkgList(final OnEmotionDataLoadListener listener) {
        new Thread(() -> {
            List<EmotionPackage> packages = new ArrayList<>();
            JSONObject json;
            try {
                json = SdkConfig.getInstance().post("/chat/emotion/list", params(null));
                JSONArray data = json.optJSONArray("data");
                // A missing data array gives an empty list, not an error.
                for (int i = 0; data != null && i < data.length(); i++) {
                    packages.add(new EmotionPackage(data.getJSONObject(i)));
                }
            } catch (IOException | JSONException e) {
                listener.onCompleted(-1, e.toString(), null);
                return;
            }
            // Unlike downloadPkg, a non-zero code is passed on as responseCode rather than treated
            // as failure.
            listener.onCompleted(json.optInt("code", -1), json.optString("msg"), packages);
        }).start();
    }

    public void downloadPkg(final String name, final ProgressListener listener) {
        new Thread(() -> {
            List<String> paths = new ArrayList<>();
            try {
                JSONObject json = SdkConfig.getInstance().post("/chat/emotion/package", params(name));
                // A missing code reads as -1, so it too ends in onError, with the server's msg
                // logged.
                if (json.optInt("code", -1) != 0) {
                    throw new IOException(json.optString("msg"));
                }
                JSONArray files = json.getJSONArray("files");
                File tmp = new File(cacheDir, name);
                // Example: name cats and locale en-US give cacheDir/cats and
                // storageDir/cats/en-US.
                File dest = new File(storageDir, name + File.separator + SdkConfig.getInstance().getLocale());
                // Drops what an earlier attempt left here so no stale file is moved along.
                clear(tmp);
                tmp.mkdirs();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    // Recorded as where the file will sit after the rename, not where it is
                    // written now.
                    paths.add(new File(dest, file.getString("name")).getAbsolutePath());
                    try (OutputStream out = new FileOutputStream(new File(tmp, file.getString("name")))) {
                        out.write(Base64.decode(file.getString("data"), Base64.DEFAULT));
                    }
                    // With 4 files the updates are 25, 50, 75 and 100; an empty files list sends
                    // none.
                    listener.onProgressUpdate((i + 1) * 100f / files.length());
                }
                // Removes this locale's earlier copy so the new folder can take its place.
                clear(dest);
                dest.getParentFile().mkdirs();
                if (!tmp.renameTo(dest)) {
                    throw new IOException("cannot move " + tmp + " to " + dest);
                }
            } catch (IOException | JSONException e) {
                LogUtil.info("download of emotion package %s failed: %s", name, e);
                listener.onError();
                return;
            }
            listener.onComplete(paths);
        }).start();
    }

    private static Map<String, String> params(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("locale", SdkConfig.getInstance().getLocale());
        if (name != null) {
            params.put("name", name);
        }
        return params;
    }

    /**
     * Deletes the direct entries, then the folder; for a missing folder listFiles returns null, so
     * nothing happens.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }
}
