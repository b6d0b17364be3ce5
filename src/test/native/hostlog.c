/*
 * Test host fix, not project code: android.util.Log's one native for classes that tests load
 * outside Robolectric's sandbox (MposTestRunner keeps the JniCommunicate classes out of it, so
 * their Log calls reach the plain android-all Log). MposTestRunner loads this library. Writes the
 * line to stderr as logcat shows it.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_android_util_Log_println_1native(JNIEnv *env, jclass cls, jint buffer,
                                                             jint priority, jstring tag, jstring msg)
{
    const char *t = tag ? (*env)->GetStringUTFChars(env, tag, NULL) : NULL;
    const char *m = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    int n = fprintf(stderr, "%c/%s: %s\n", "??VDIWEA"[priority & 7], t ? t : "", m ? m : "");
    if (t)
        (*env)->ReleaseStringUTFChars(env, tag, t);
    if (m)
        (*env)->ReleaseStringUTFChars(env, msg, m);
    return n;
}
