/*
 * Checks where LilithChat sends a back press. After init, create and resume on a bare activity, a
 * back press with nothing listening on the JS side calls the native event listener. Once a device
 * event listener is added to the current React context, the next back press reaches it as
 * "hardwareBackPress" and the native listener is not called again.
 */
package sh.lilith.lilithchat.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLilithChatTest {

    @Test
    public void backGoesToWhatTheChatShowsElseToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LilithChat.init(activity);
        LilithChat.onCreate(null);
        LilithChat.onResume();
        // onResume is passed on to the React instance manager.
        assertTrue(LilithChat.getReactInstanceManager().isResumed());
        List<String> calls = new ArrayList<>();
        LilithChat.setLilithChatNativeEventListener(() -> calls.add("listener"));
        LilithChat.onBackPressed();
        // Exactly one call so far, and it went to the native listener.
        assertEquals(List.of("listener"), calls);

        // JS listening (a chat screen open) takes the back press instead
        LilithChat.getReactInstanceManager().getCurrentReactContext().addDeviceEventListener((name, data) -> calls.add(name));
        LilithChat.onBackPressed();
        // The second back press adds only the JS event, so the listener still shows a single call.
        assertEquals(List.of("listener", "hardwareBackPress"), calls);
    }
}
