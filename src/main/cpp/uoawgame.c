/*
 * Native signer of the app: JniObject.getSignString(param) gives the lowercase hex MD5 of param
 * followed by the app's key, BuildConfig.GAME_KEY.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_drarotro_awgame_bridge_JniObject_getSignString(JNIEnv *env, jclass clazz, jstring param) {
    jclass config = (*env)->FindClass(env, "com/drarotro/awgame/BuildConfig");
    if (config == NULL) return NULL;
    jfieldID keyField = (*env)->GetStaticFieldID(env, config, "GAME_KEY", "Ljava/lang/String;");
    if (keyField == NULL) return NULL;
    jobject key = (*env)->GetStaticObjectField(env, config, keyField);

    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jobject whole = (*env)->CallObjectMethod(env, param, concat, key);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jobject bytes = (*env)->CallObjectMethod(env, whole, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;

    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
                                                      "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jobject md5 = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray sum = (jbyteArray) (*env)->CallObjectMethod(env, md5, digest, bytes);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jbyte raw[16];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, raw);
    static const char hexDigits[] = "0123456789abcdef";
    char hex[33];
    for (int i = 0; i < 16; i++) {
        hex[i * 2] = hexDigits[(raw[i] >> 4) & 0xf];
        hex[i * 2 + 1] = hexDigits[raw[i] & 0xf];
    }
    hex[32] = '\0';
    return (*env)->NewStringUTF(env, hex);
}
