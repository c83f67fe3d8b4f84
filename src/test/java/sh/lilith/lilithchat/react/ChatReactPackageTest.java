/*
 * Checks the native module and view manager registry that LilithChat builds on create. The current
 * React context must hold 33 native modules, each stored under the name its own getName() returns.
 * Among them are exactly the three LLC blacklist, config and message queue modules, along with
 * exactly two view managers. A second context made by createReactContext must hold new module
 * instances, not the first context's.
 */
package sh.lilith.lilithchat.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import sh.lilith.lilithchat.open.LilithChat;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatReactPackageTest {

    @Test
    public void registersEveryModuleUnderItsNameAndFreshPerContext() {
        LilithChat.init(Robolectric.buildActivity(Activity.class).setup().get());
        LilithChat.onCreate(null);
        ReactInstanceManager host = LilithChat.getReactInstanceManager();
        Map<String, NativeModule> first = host.getCurrentReactContext().getNativeModules();
        // Exactly 33 modules, so adding or dropping one changes this count.
        assertEquals(33, first.size());
        for (Map.Entry<String, NativeModule> e : first.entrySet()) {
            assertEquals(e.getKey(), e.getValue().getName());
        }
        // The regex keeps names that start with LLCBlacklist, LLCConfig or LLCMsgQ. Requiring
        // exactly these three also rules out any longer name with one of those prefixes.
        assertEquals(Set.of("LLCBlacklistManager", "LLCConfig", "LLCMsgQ"),
                Set.copyOf(first.keySet().stream().filter(n -> n.matches("LLC(Blacklist|Config|MsgQ).*")).toList()));
        assertEquals(Set.of("RCTImageCapInset", "FastImageView"),
                host.getCurrentReactContext().getViewManagers().keySet());

        // Each name is compared by identity, so a module shared between the two contexts would
        // fail assertNotSame.
        ReactApplicationContext second = host.createReactContext();
        for (String name : first.keySet()) {
            assertNotSame(first.get(name), second.getNativeModules().get(name));
        }
    }
}
