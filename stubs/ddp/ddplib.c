/* Stand-in for the native library DDPlib: each native of com.drarano.ddp.DDP that the app uses calls the static method
   of the same name and arguments in stubs.ddp.DdpSim (stubs/ddp/java), which simulates the devices, and returns its result. */
#include <jni.h>
#include <stdarg.h>

#define O "Ljava/lang/Object;"

static jvalue call(JNIEnv *e, int isLong, const char *name, const char *sig, ...) {
  jvalue r = {0};
  jclass c = (*e)->FindClass(e, "stubs/ddp/DdpSim");
  jmethodID m = c ? (*e)->GetStaticMethodID(e, c, name, sig) : NULL;
  if (m == NULL) { r.j = -1; return r; }
  va_list a;
  va_start(a, sig);
  if (isLong) r.j = (*e)->CallStaticLongMethodV(e, c, m, a); else r.i = (*e)->CallStaticIntMethodV(e, c, m, a);
  va_end(a);
  return r;
}

#define N(n) JNIEXPORT jint JNICALL Java_com_drarano_ddp_DDP_##n
#define OO(n) N(n)(JNIEnv *e, jobject t, jlong x, jobject a, jobject p) { return call(e, 0, #n, "(J" O O ")I", x, a, p).i; }
#define OIO(n) N(n)(JNIEnv *e, jobject t, jlong x, jobject a, jint k, jobject p) { return call(e, 0, #n, "(J" O "I" O ")I", x, a, k, p).i; }

OO(changePassword) OO(discovery) OO(getDateTime) OO(getSNMPConfiguration)
OO(informationAndQuerySupportedOptionalFunction) OO(renewDHCP) OO(renewStaticIP)
OO(setDateTime) OO(setDeviceName) OO(setIPv4Address) OO(setSNMPConfiguration) OO(userVerification)
OIO(factoryReset) OIO(reboot) OIO(reset)
N(setAGProfile)(JNIEnv *e, jobject t, jlong x, jobject a, jobject g, jobject p) { return call(e, 0, "setAGProfile", "(J" O O O ")I", x, a, g, p).i; }
N(setTimeout)(JNIEnv *e, jobject t, jlong x, jlong c, jlong w) { return call(e, 0, "setTimeout", "(JJJ)I", x, c, w).i; }
N(destroy)(JNIEnv *e, jobject t, jlong x) { return call(e, 0, "destroy", "(J)I", x).i; }
JNIEXPORT jlong JNICALL Java_com_drarano_ddp_DDP_create(JNIEnv *e, jobject t, jstring pcap, jboolean ipc, jboolean v6) {
  return call(e, 1, "create", "(Ljava/lang/String;ZZ)J", pcap, ipc, v6).j;
}
