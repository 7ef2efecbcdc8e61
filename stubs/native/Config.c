/* Stand-in for the app's native library "Config" (libConfig.so) behind com.obnonex.jni.SomeValues: harmless placeholder values, no real keys. */
#include <jni.h>

#define VALUE(name, text) \
    JNIEXPORT jstring JNICALL Java_com_obnonex_jni_SomeValues_##name(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, text); }

VALUE(getVersion, "1")
VALUE(getWifiKeyParam1, "stub-wifikey-param1")
VALUE(getWifiKeyParam2, "stub-wifikey-param2")
VALUE(getWifiKeyParam3, "stub-wifikey-param3")
VALUE(getWifiKeyParam4, "stub-wifikey-param4")
VALUE(getBuglyAppId, "stub-bugly-id")
VALUE(getAmapiKeey, "stub-amap-key")
VALUE(getYoumeAppKey, "stub-youme-key")
VALUE(getYoumeAppSecret, "stub-youme-secret")
VALUE(getWeixinAppId, "stub-weixin-id")
VALUE(getAdSdkParam0, "stub-ad-param0")
VALUE(getAdSdkParam1, "stub-ad-param1")

JNIEXPORT jstring JNICALL Java_com_obnonex_jni_SomeValues_getWifiKeyParam0(JNIEnv *env, jclass cls, jobject context) {
    return (*env)->NewStringUTF(env, "stub-wifikey-param0");
}
