/*
 * Shared by the native stand-ins (game.c, DirectIGP_AIHP.c): logs what a native method received
 * through android.util.Log.i, tag "NativeStub", and reads Java strings.
 */
#ifndef STUB_LOG_H
#define STUB_LOG_H
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void stub_log(JNIEnv *env, const char *fmt, ...)
{
    char buf[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "NativeStub: %s\n", buf);
        return;
    }
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "NativeStub");
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

/* A Java string as UTF-8 ("null" for null); release with str_free. */
static const char *str_get(JNIEnv *env, jstring s)
{
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void str_free(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

#endif
