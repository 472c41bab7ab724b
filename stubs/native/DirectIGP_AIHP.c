/*
 * Stand-in for the promo page's native side (libDirectIGP_AIHP.so), which is not part of this
 * project. It implements DirectIGPActivity's natives. Each logs what it received through
 * android.util.Log.i, tag "NativeStub", as "Class.method(arg1, ...)" with strings raw. buyItem
 * also does what the engine did with a buy request: it hands it to the Java in-app purchase
 * (InAppBilling.buyItem, found through the class loader of DirectIGPActivity) and asks the page
 * to wait for the result (DirectIGPActivity.showBuyResult(0)).
 */
#define IAB_CLASS "com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab.InAppBilling"

#include "stub_log.h"

/* The class named, loaded by the class loader of cls (NULL with the exception cleared if none). */
static jclass load_class(JNIEnv *env, jclass cls, const char *name)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID getLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, cls, getLoader);
    jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring jname = (*env)->NewStringUTF(env, name);
    jclass found = (jclass)(*env)->CallObjectMethod(env, loader, loadClass, jname);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        found = NULL;
    }
    (*env)->DeleteLocalRef(env, jname);
    return found;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_DirectIGP_DirectIGPActivity_init(JNIEnv *env, jclass cls,
        jobject activity)
{
    const char *name = "null";
    jstring jname = NULL;
    if (activity != NULL) {
        jclass objClass = (*env)->GetObjectClass(env, activity);
        jclass classClass = (*env)->FindClass(env, "java/lang/Class");
        jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
        jname = (jstring)(*env)->CallObjectMethod(env, objClass, getName);
        name = str_get(env, jname);
    }
    stub_log(env, "DirectIGPActivity.init(%s)", name);
    str_free(env, jname, name);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_DirectIGP_DirectIGPActivity_getItemList(JNIEnv *env, jclass cls,
        jstring uid)
{
    const char *u = str_get(env, uid);
    stub_log(env, "DirectIGPActivity.getItemList(%s)", u);
    str_free(env, uid, u);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_HEP_GloftAIHP_DirectIGP_DirectIGPActivity_buyItem(JNIEnv *env, jclass cls,
        jstring productId)
{
    const char *p = str_get(env, productId);
    stub_log(env, "DirectIGPActivity.buyItem(%s)", p);
    str_free(env, productId, p);

    jclass iab = load_class(env, cls, IAB_CLASS);
    if (iab == NULL)
        return;
    jmethodID buy = (*env)->GetStaticMethodID(env, iab, "buyItem", "(Ljava/lang/String;)V");
    if (buy == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallStaticVoidMethod(env, iab, buy, productId);
    if ((*env)->ExceptionCheck(env))
        return;

    jmethodID showResult = (*env)->GetStaticMethodID(env, cls, "showBuyResult", "(I)V");
    if (showResult == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallStaticVoidMethod(env, cls, showResult, (jint)0);
}
