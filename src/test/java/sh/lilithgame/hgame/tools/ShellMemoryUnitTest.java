package sh.lilithgame.hgame.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ShellMemoryUnitTest {

    @Test
    public void memoryAndStorageFiguresAndNoExternalStorage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1000;
        info.totalMem = 4000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(5000, MemoryUnit.getAvailMemory(app) + MemoryUnit.getTotalMemory(app));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 300, 100, 60);
        assertEquals(360 * 4096, MemoryUnit.getTotalInternalMemorySize() + MemoryUnit.getAvailableInternalMemorySize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 500_000, 1000);
        assertEquals(2_000_000L * 4096, MemoryUnit.getTotalExternalMemorySize());
        assertEquals("4000", MemoryUnit.getFreeSpace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(-1, MemoryUnit.getTotalExternalMemorySize());
        assertEquals("sdcard unable!", MemoryUnit.getFreeSpace());
    }
}
