/*
 * Stand-in for the app factory's native library "apfSecurity" (AppFactory.nativeBuild), which
 * cannot be had. It runs AppFactory's private build steps in the order the Java code implies and,
 * for a release build in a production environment, checks the APK signature with the code's own
 * check (AppCertUtils.isAPKNotBeChange) and reports a changed APK through alertHacked, stopping
 * the build. Built on the machine by stubs/jni/build.sh (no prebuilt binary).
 */
#include <jni.h>

static jboolean call_void(JNIEnv *env, jobject obj, jclass cls, const char *name) {
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()V");
    if (m == NULL) {
        return JNI_FALSE;
    }
    (*env)->CallVoidMethod(env, obj, m);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

static jboolean call_bool(JNIEnv *env, jobject obj, jclass cls, const char *name, jboolean *ok) {
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Z");
    if (m == NULL) {
        *ok = JNI_FALSE;
        return JNI_FALSE;
    }
    jboolean r = (*env)->CallBooleanMethod(env, obj, m);
    if ((*env)->ExceptionCheck(env)) {
        *ok = JNI_FALSE;
    }
    return r;
}

JNIEXPORT jboolean JNICALL
Java_com_nd_smartcan_appfactory_AppFactory_nativeBuild(JNIEnv *env, jclass clazz, jobject context, jobject factory) {
    jboolean ok = JNI_TRUE;
    if (factory == NULL) {
        return JNI_FALSE;
    }
    jclass cls = (*env)->GetObjectClass(env, factory);

    /* the event manager and the environment come first: the check below reads the environment */
    if (!call_void(env, factory, cls, "initializeEventManeger")) return JNI_FALSE;
    if (!call_void(env, factory, cls, "initializeCurrentEvn")) return JNI_FALSE;

    /* a release build in a production environment must carry the app's own signature */
    jboolean release = call_bool(env, factory, cls, "isProduct", &ok);
    if (!ok) return JNI_FALSE;
    jboolean production = call_bool(env, factory, cls, "isEnvProduct", &ok);
    if (!ok) return JNI_FALSE;
    jboolean aws = call_bool(env, factory, cls, "isAwsProduct", &ok);
    if (!ok) return JNI_FALSE;
    if (release && (production || aws)) {
        jclass certUtils = (*env)->FindClass(env, "com/nd/smartcan/appfactory/delegate/AppCertUtils");
        if (certUtils == NULL) return JNI_FALSE;
        jmethodID check = (*env)->GetStaticMethodID(env, certUtils, "isAPKNotBeChange", "(Landroid/content/Context;)Z");
        if (check == NULL) return JNI_FALSE;
        jboolean unchanged = (*env)->CallStaticBooleanMethod(env, certUtils, check, context);
        if ((*env)->ExceptionCheck(env)) {
            /* a failing check counts as a changed APK */
            (*env)->ExceptionClear(env);
            unchanged = JNI_FALSE;
        }
        if (!unchanged) {
            call_void(env, factory, cls, "alertHacked");
            return JNI_FALSE;
        }
    }

    /* components, the scheme handlers, their registration, then the language */
    if (!call_void(env, factory, cls, "initializeResource")) return JNI_FALSE;
    if (!call_void(env, factory, cls, "initializeProtocol")) return JNI_FALSE;
    if (!call_void(env, factory, cls, "registerComponent")) return JNI_FALSE;
    if (!call_void(env, factory, cls, "initOrRecoverAppLanguage")) return JNI_FALSE;
    return JNI_TRUE;
}
