/* Stand-in for the forum's native library "lilithforum" (the real one ships with the forum's
 * binary build). It serves JniBridge.initJNI, which keeps the JavaVM for later calls. */
#include <jni.h>

static JavaVM *forum_vm;

JNIEXPORT void JNICALL Java_sh_lilith_lilithforum_jni_JniBridge_initJNI(JNIEnv *env, jclass clazz) {
    (*env)->GetJavaVM(env, &forum_vm);
}
