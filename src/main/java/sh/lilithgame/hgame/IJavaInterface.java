package sh.lilithgame.hgame;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Messages from the Java side to the native game: a type and its string arguments.
 */
public class IJavaInterface {
    public static void nativeMsgCallback(String type, String... args) {
        Cocos2dxActivity.receiveNativeMessage(type, args);
    }
}
