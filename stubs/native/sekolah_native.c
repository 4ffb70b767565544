/*
 * Stand-in for the app's three native libraries (native-lib-api_key, native-lib-id_sekolah,
 * native-lib-url_gate), which are not part of the sources. The build compiles this file three
 * times, once per library, with -DAPI_KEY, -DID_SEKOLAH or -DURL_GATE. Each library answers its
 * one native method of ActivityMain with a Java system property (sekolah.api_key,
 * sekolah.id_sekolah, sekolah.url_gate), or "" when the property is not set.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

#if defined(API_KEY)
JNIEXPORT jstring JNICALL Java_com_lorririx_sekolah_welcome_ActivityMain_getEncryptedApiKey(JNIEnv *env, jclass cls) {
    return property(env, "sekolah.api_key");
}
#elif defined(ID_SEKOLAH)
JNIEXPORT jstring JNICALL Java_com_lorririx_sekolah_welcome_ActivityMain_getEncryptedIDSekolah(JNIEnv *env, jobject self) {
    return property(env, "sekolah.id_sekolah");
}
#elif defined(URL_GATE)
JNIEXPORT jstring JNICALL Java_com_lorririx_sekolah_welcome_ActivityMain_getEncryptedURLGate(JNIEnv *env, jobject self) {
    return property(env, "sekolah.url_gate");
}
#endif
