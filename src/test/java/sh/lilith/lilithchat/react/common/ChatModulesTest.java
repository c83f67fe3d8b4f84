/*
 * Calls LilithChat's React native modules by name through the context's invoke and checks their
 * replies and the device events they emit. setUp starts the local game server and initialises
 * LilithChat on a bare activity, pre-initialising it with view version 1. It also records each
 * device event, name and data, into a blocking queue. Tests read those events in order with a
 * 5-second limit. The modules covered are blacklist, config, emotion packages, message queue,
 * orientation and UI config.
 */
package sh.lilith.lilithchat.react.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.GameServer;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.Events.EventType;
import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithchat.sdk.SdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatModulesTest {
    private ReactApplicationContext ctx;
    /**
     * A blocking queue lets a test wait for an event with poll and a timeout instead of checking a
     * list right away.
     */
    private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        GameServer.start(18765);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LilithChat.init(activity);
        LilithChat.onCreate(null);
        LilithChat.preInit(activity, 1);
        ctx = LilithChat.getReactInstanceManager().getCurrentReactContext();
        ctx.addDeviceEventListener((name, data) -> events.add(new Object[]{name, data}));
    }

    /**
     * Invokes the module method and blocks on its result with a limit of 5000.
     */
    private Object call(String module, String method, Object... args) throws Exception {
        return ctx.invoke(module, method, args).get(5000);
    }

    /**
     * Takes the next event and fails if its name differs. poll gives null after 5 seconds, so a
     * missing event fails with a NullPointerException at e[0].
     */
    private ReadableMap next(String name) throws InterruptedException {
        Object[] e = events.poll(5, TimeUnit.SECONDS);
        assertEquals(name, e[0]);
        return (ReadableMap) e[1];
    }

    /**
     * uid is stored as a double, which is why the read-back below compares 9.0.
     */
    private static WritableMap entry(long uid, String name) {
        WritableMap map = Arguments.createMap();
        map.putDouble("uid", uid);
        map.putString("name", name);
        return map;
    }

    @Test
    public void blacklistIsReplacedReadAndSwitched() throws Exception {
        WritableArray list = Arguments.createArray();
        list.pushMap(entry(7, "ann"));
        list.pushMap(entry(9, "bob"));
        // setBlacklist replaces the list and returns true, and the read gives back both entries in
        // push order.
        assertEquals(true, call("LLCBlacklistManager", "setBlacklist", list));
        ReadableArray read = (ReadableArray) call("LLCBlacklistManager", "blacklist");
        assertEquals(2, read.size());
        assertEquals("bob", read.getMap(1).getString("name"));
        assertEquals(9.0, read.getMap(1).getDouble("uid"), 0);
        // updateBlacklist(false) makes the list read empty, and true brings back the same two
        // entries, so the entries are kept while it is off.
        call("LLCBlacklistManager", "updateBlacklist", false);
        assertEquals(0, ((ReadableArray) call("LLCBlacklistManager", "blacklist")).size());
        call("LLCBlacklistManager", "updateBlacklist", true);
        assertEquals(2, ((ReadableArray) call("LLCBlacklistManager", "blacklist")).size());
    }

    @Test
    public void configCarriesSdkConfig() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        // The ServerConfigUrl constant points at the local server on port 18765.
        assertEquals("http://127.0.0.1:18765", ((RNConfigWrapper) ctx.getNativeModules().get("LLCConfig")).getConstants().get("ServerConfigUrl"));
        // The config fields are set directly before get. A list comes out as its toString,
        // "[googleplay]", and a null list leaves its key out of the map.
        config.giftCollectChannelList = List.of("googleplay");
        config.sendGiftEntranceChannelList = null;
        ReadableMap map = (ReadableMap) call("LLCConfig", "get");
        assertEquals("127.0.0.1", map.getString("imHost"));
        assertEquals(18765, map.getInt("imPort"));
        assertEquals(config.getLocale(), map.getString("locale"));
        // viewVersion is the 1 passed to preInit in setUp.
        assertEquals(1, map.getInt("viewVersion"));
        assertEquals("[googleplay]", map.getString("isShowGiftCollectChannelList"));
        assertFalse(map.hasKey("sendGiftEntranceChannelList"));
    }

    @Test
    public void emotionListAndDownload() throws Exception {
        ReadableMap list = (ReadableMap) call("LLCEmotionManager", "loadEmotionPkgList");
        assertEquals(0, list.getInt("errorCode"));
        assertEquals("classic", list.getArray("data").getMap(1).getString("name"));

        // Counting the server's requests shows that two downloads of the same package cause only
        // one request.
        int before = GameServer.requests.size();
        call("LLCEmotionManager", "downloadEmotionPkg", "classic");
        call("LLCEmotionManager", "downloadEmotionPkg", "classic");
        List<Double> progress = new ArrayList<>();
        Object[] ev;
        // Collects the progress values while events are DOWNLOADING. The first event of another
        // name ends the loop and must be COMPLETED.
        while ((ev = events.poll(5, TimeUnit.SECONDS))[0].equals("EMOTION_STATE_DOWNLOADING")) {
            progress.add(((ReadableMap) ev[1]).getDouble("progress"));
        }
        assertEquals("EMOTION_STATE_DOWNLOAD_COMPLETED", ev[0]);
        // only steps of at least 5 points, the last at 100, each sent as progress / 100
        assertEquals(12, progress.size());
        for (int i = 1; i < progress.size(); i++) {
            // The 0.049 floor leaves room for rounding, since each progress value is a double made
            // by dividing by 100.
            assertTrue(progress.get(i) - progress.get(i - 1) >= 0.049);
        }
        assertEquals(1.0, progress.get(11), 1e-6);
        ReadableArray paths = ((ReadableMap) ev[1]).getArray("currentLocaleEmotionPathList");
        // The completed event lists 24 paths, and the last one is a real file on disk.
        assertEquals(24, paths.size());
        assertTrue(new File(paths.getString(23)).isFile());
        assertEquals(before + 1, GameServer.requests.size());

        // An unknown package gives an ERROR event naming it, with no path list.
        call("LLCEmotionManager", "downloadEmotionPkg", "nosuch");
        ReadableMap e = next("EMOTION_STATE_DOWNLOAD_ERROR");
        assertEquals("nosuch", e.getString("emotionPkgName"));
        assertFalse(e.hasKey("currentLocaleEmotionPathList"));
    }

    @Test
    public void msgQBroadcastsToJsAndToNative() throws Exception {
        WritableMap data = entry(1, "hi");
        // Broadcasting to JS emits LLCMsgQCallEvent with the type and a map equal to data but not
        // the same object.
        call("LLCMsgQ", "broadcast", 3, data);
        ReadableMap sent = next("LLCMsgQCallEvent");
        assertEquals(3, sent.getInt("type"));
        assertEquals(data.toHashMap(), sent.getMap("data").toHashMap());
        assertFalse(data == sent.getMap("data"));

        List<Object> posted = new ArrayList<>();
        // broadcastNative posts the very same data object on the EventBus for the matching event
        // type. Type 99 returns false and posts nothing, so the count stays 1.
        EventBus.getInstance().register(EventType.RN_OPEN_CAMERA, (type, d) -> posted.add(d));
        call("LLCMsgQ", "broadcastNative", RNMsgQType.OPEN_CAMERA, data);
        assertSame(data, posted.get(0));
        assertEquals(false, call("LLCMsgQ", "broadcastNative", 99, data));
        assertEquals(1, posted.size());
    }

    @Test
    public void orientationInsetsAndUiConfigs() throws Exception {
        // The starting configuration reports portrait.
        assertEquals("portrait", call("LLCOrientation", "orientation"));
        Configuration landscape = new Configuration(ctx.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 800;
        landscape.screenHeightDp = 400;
        // The landscape configuration, 800 by 400 dp, is passed through LilithChat, after which
        // actualOrientation reads landscape and safeAreaInsets has four values.
        LilithChat.onConfigurationChanged(landscape);
        assertEquals("landscape", call("LLCOrientation", "actualOrientation"));
        assertEquals(4, ((ReadableArray) call("LLCOrientation", "safeAreaInsets")).size());

        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        ReadableMap chat = (ReadableMap) call("LLCUIConfigManager", "loadChatUIConfig");
        // The chat width is two fifths of the screen width in pixels with integer division; for
        // example, 320 px gives 640 / 5 = 128.
        assertEquals(width * 2 / 5, chat.getInt("width"));
        assertEquals(chat.toHashMap(), ((ReadableMap) call("LLCUIConfigManager", "getUIConfigPosition")).toHashMap());
        // 7.9 comes back with id 7.0, so the id is cut to a whole number. Id 0 gives null both
        // when loading and when looking up a position.
        assertEquals(7.0, ((ReadableMap) call("LLCUIConfigManager", "loadGroupViewConfig", 7.9)).getDouble("id"), 0);
        assertNull(call("LLCUIConfigManager", "loadGroupViewConfig", 0.0));
        assertNull(call("LLCUIConfigManager", "getGroupPosition", 0.0));
        assertEquals(7.0, ((ReadableMap) call("LLCUIConfigManager", "getGroupPosition", 7.0)).getDouble("id"), 0);
        // Only group 7 was loaded, so exactly one position is listed.
        assertEquals(1, ((ReadableArray) call("LLCUIConfigManager", "getAllGroupPosition")).size());
    }
}
