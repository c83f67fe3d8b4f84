/*
 * Checks MemoryUnit against shadowed system values: RAM from ActivityManager.MemoryInfo, and
 * external storage from StatFs, including the unmounted case.
 */
package sh.lilithgame.hgame.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShellMemoryUnitTest {

    @Test
    public void figuresAndNoExternalStorage() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1000;
        info.totalMem = 4000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(5000, MemoryUnit.getAvailMemory(app) + MemoryUnit.getTotalMemory(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 50, 10);
        // The shadowed StatFs uses 4096-byte blocks, so 10 available blocks give 40960 bytes, or
        // 40 KB of free space, and 200 blocks give 819200 bytes in total.
        assertEquals("40 " + 200 * 4096, MemoryUnit.getFreeSpace() + " " + MemoryUnit.getTotalExternalMemorySize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Once storage is removed, getFreeSpace returns the text "sdcard unable!" and the total
        // returns -1.
        assertEquals("sdcard unable! -1", MemoryUnit.getFreeSpace() + " " + MemoryUnit.getTotalExternalMemorySize());
    }
}
