/* Stand-in for the forum's native library "lilithforum" (the real one ships with the forum's
 * binary build). It serves JniBridge.initJNI, so the library loads and the call links; the
 * stand-in makes no native calls back, so there is nothing for it to keep. */
#include <jni.h>

JNIEXPORT void JNICALL Java_sh_lilith_lilithforum_jni_JniBridge_initJNI(JNIEnv *env, jclass clazz) {
}
