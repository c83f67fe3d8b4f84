/*
 * Reports device RAM and storage sizes through static helpers. RAM figures come from an
 * ActivityManager.MemoryInfo snapshot built by getMemoryInfo. Storage figures come from StatFs on
 * the data directory or on external storage, as block count times block size in bytes. The
 * external-storage methods first check that storage is mounted, and return a sentinel if it is
 * not.
 */
package sh.lilithgame.hgame.tools;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUnit {
    public static long getAvailMemory(Context context) {
        // Each call takes a new snapshot, so getAvailMemory and getTotalMemory may describe
        // different moments.
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo.totalMem;
    }

    /**
     * 获得机身存储总空间
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Both factors are longs, so the product is 64-bit: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes without int overflow.
        return totalBlocks * blockSize;
    }

    /**
     * 获得机身可用存储空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getTotalExternalMemorySize() {
        if (isSDCardEnable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            // -1 marks unmounted storage and cannot be mistaken for a real size.
            return -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getFreeSpace() {
        if (isSDCardEnable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            // Gives kilobytes as text, truncated by integer division: 2,000 blocks of 4096 bytes
            // give 8,192,000 / 1024 = "8000".
            return String.valueOf(availableBlocks * blockSize / 1024);
        } else {
            // Callers must handle this non-numeric text, since the mounted case returns only
            // digits.
            return "sdcard unable!";
        }
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {// 获取android当前内存信息
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
