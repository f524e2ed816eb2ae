/*
 * Stand-in for libninetwoone, the native library behind
 * com.elnorix.service.RemoteServiceImp.init (the real one cannot be had).
 * init keeps copies of the eight values it is given and reports them through
 * android.util.Log (tag "ninetwoone"), the way a native library logs on a
 * device; the four key/config sources are reported by length only.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define VALUE_COUNT 8

static char *kept[VALUE_COUNT];

static void keep(JNIEnv *env, int index, jstring value) {
    free(kept[index]);
    kept[index] = NULL;
    if (value == NULL) {
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars != NULL) {
        kept[index] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

static const char *text(int index) {
    return kept[index] != NULL ? kept[index] : "";
}

JNIEXPORT void JNICALL Java_com_elnorix_service_RemoteServiceImp_init(JNIEnv *env, jobject self,
        jstring pkgname, jstring gameid, jstring version, jstring packageName,
        jstring keysSource, jstring keyResource, jstring keysCfgSource, jstring keysCfgRecource) {
    jstring values[VALUE_COUNT] = {pkgname, gameid, version, packageName,
                                   keysSource, keyResource, keysCfgSource, keysCfgRecource};
    for (int i = 0; i < VALUE_COUNT; i++) {
        keep(env, i, values[i]);
    }

    char message[1024];
    snprintf(message, sizeof message,
             "init pkgname=%s gameid=%s version=%s packageName=%s key sources=%zu/%zu/%zu/%zu chars",
             text(0), text(1), text(2), text(3),
             strlen(text(4)), strlen(text(5)), strlen(text(6)), strlen(text(7)));

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (info == NULL) {
        return;
    }
    jstring tag = (*env)->NewStringUTF(env, "ninetwoone");
    jstring msg = (*env)->NewStringUTF(env, message);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
}
