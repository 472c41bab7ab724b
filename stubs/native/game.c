/*
 * Stand-in for the game's native engine (libgame.so), which is not part of this project.
 * It implements every native method that Game, GameRenderer and P2CBilling declare. Each one
 * only logs what it received through android.util.Log.i, tag "NativeStub", as
 * "Class.method(arg1, arg2, ...)" with strings raw, and does nothing else: no rendering,
 * no game logic, no answers back to Java.
 */
#include <stdlib.h>
#include <string.h>
#include "stub_log.h"

/* P2CBilling */

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_P2CBilling_nativeInit(JNIEnv *env, jclass cls)
{
    stub_log(env, "P2CBilling.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_P2CBilling_nativeResponse(JNIEnv *env, jclass cls,
        jint opCode, jint errCode, jstring result)
{
    const char *r = str_get(env, result);
    stub_log(env, "P2CBilling.nativeResponse(%d, %d, %s)", (int)opCode, (int)errCode, r);
    str_free(env, result, r);
}

/* GameRenderer */

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_GameRenderer_nativeInit(JNIEnv *env, jclass cls,
        jint manufactureHtc, jint width, jint height, jstring rootPath)
{
    const char *p = str_get(env, rootPath);
    stub_log(env, "GameRenderer.nativeInit(%d, %d, %d, %s)", (int)manufactureHtc, (int)width, (int)height, p);
    str_free(env, rootPath, p);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_GameRenderer_nativeResize(JNIEnv *env, jclass cls,
        jint width, jint height)
{
    stub_log(env, "GameRenderer.nativeResize(%d, %d)", (int)width, (int)height);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_GameRenderer_nativeDestroy(JNIEnv *env, jclass cls)
{
    stub_log(env, "GameRenderer.nativeDestroy()");
}

/* Game */

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_Game_nativeInit(JNIEnv *env, jclass cls)
{
    stub_log(env, "Game.nativeInit()");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_Game_CallNativeRender(JNIEnv *env, jclass cls, jint mode)
{
    stub_log(env, "Game.CallNativeRender(%d)", (int)mode);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_Game_nativeReturnTextField(JNIEnv *env, jclass cls,
        jstring text)
{
    const char *t = str_get(env, text);
    stub_log(env, "Game.nativeReturnTextField(%s)", t);
    str_free(env, text, t);
}
