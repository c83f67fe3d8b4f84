package sh.lilith.lilithforum.jni;

/** The Java side of the forum's native library "lilithforum". */
public class JniBridge {
    public static native void initJNI();
}
