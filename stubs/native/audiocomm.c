/*
 * Stand-in for the iPOS audio-jack card reader's driver (libAudioComm.so / libAudioCommSO.so).
 * The real driver talks to the reader through the headset jack; there is no reader here, so this
 * library answers the reader's commands itself. One source, built twice by gcc (pom.xml):
 * -DJNI_CLASS=com_welbera_ipos_JniCommunicate gives libAudioComm.so,
 * -DJNI_CLASS=com_test_ipos_JniCommunicate gives libAudioCommSO.so.
 *
 * The card: the run plays the customer through the Java system property "ipos.card",
 * "PAN=YYMM=HOLDER" (e.g. "4111111111111111=2812=JOHN DOE"). A card read looks at it every 50 ms
 * until the timeout (SetTimeOut, in seconds) runs out: unset means no card yet; any other form is
 * a swipe the head cannot read. The property is left as it is, so the card stays presented until
 * the run clears it.
 *
 * SendCmd's reply frame: bytes 8-9 the payload length (low byte first), payload from byte 12,
 * other bytes 0; length 0 means no answer (the Java side reports a timeout, or a stop after
 * StopCmd). StopCmd ends a waiting card read; InitAudioComm clears a stop left from before.
 * Payloads by command (the command bytes, as many as both dataLen and the array hold):
 *   empty (IposManager's startup check)  -> 90 00
 *   00 84 00 00 Le (get challenge, probe) -> Le random bytes, 90 00
 *   FF F5 .. (comm rate)                  -> 90 00
 *   FF FF 00 00 00 (card read)            -> 01, N (2 bytes, high first), N bytes ciphertext, 90 00;
 *                                            40 00 00 90 00 for a swipe that cannot be read;
 *                                            nothing (length 0) on timeout or StopCmd
 *   anything else                         -> 6D 00 (instruction not supported)
 * The ciphertext is DESede/ECB/NoPadding (javax.crypto, called through JNI) under the key
 * "IPOS-STANDIN-DESEDE-KEY!" of the track text "%B{PAN}^{HOLDER}^{YYMM}101?;{PAN}={YYMM}101?"
 * padded with 0x00 to a multiple of 8 bytes.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#ifndef JNI_CLASS
#define JNI_CLASS com_welbera_ipos_JniCommunicate
#endif
#define PASTE(a, b) a##b
#define XPASTE(a, b) PASTE(a, b)
#define JNI(name) XPASTE(XPASTE(Java_, JNI_CLASS), _##name)

static const char KEY[] = "IPOS-STANDIN-DESEDE-KEY!";

static int timeOut = 10, commRate = 2200, rubbishLength = 0;
static jboolean saveData = JNI_FALSE, emptyFirst = JNI_FALSE;
static volatile int stopRequested = 0;

/* Copies the value of the "ipos.card" property into card; returns 0 when it is unset. */
static int presentedCard(JNIEnv *env, char *card, int size)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "ipos.card");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get, name);
    int found = value != NULL;
    if (found) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(card, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, system);
    return found;
}

/* DESede/ECB/NoPadding of n bytes under KEY; NULL with a Java exception pending on failure. */
static jbyteArray encrypt(JNIEnv *env, const char *plain, int n)
{
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jbyteArray keyBytes = (*env)->NewByteArray(env, 24);
    jbyteArray input = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, keyBytes, 0, 24, (const jbyte *) KEY);
    (*env)->SetByteArrayRegion(env, input, 0, n, (const jbyte *) plain);
    jobject key = (*env)->NewObject(env, specClass,
            (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"),
            keyBytes, (*env)->NewStringUTF(env, "DESede"));
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
            (*env)->GetStaticMethodID(env, cipherClass, "getInstance",
                                      "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "DESede/ECB/NoPadding"));
    if (cipher == NULL)
        return NULL;
    (*env)->CallVoidMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"), 1, key);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    return (*env)->CallObjectMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B"), input);
}

/* Waits for a card and fills payload; returns its length, 0 for no card, -1 on a Java exception. */
static int readCard(JNIEnv *env, unsigned char *payload)
{
    char card[128], track[512];
    char *yymm, *holder;
    struct timespec poll = {0, 50000000};
    long waited = 0;

    while (!presentedCard(env, card, sizeof card)) {
        if (stopRequested || waited >= timeOut * 1000L)
            return 0;
        nanosleep(&poll, NULL);
        waited += 50;
    }
    yymm = strchr(card, '=');
    holder = yymm ? strchr(yymm + 1, '=') : NULL;
    if (holder == NULL || yymm == card || holder == yymm + 1 || holder[1] == '\0') {
        memcpy(payload, "\x40\x00\x00\x90\x00", 5);
        return 5;
    }
    *yymm++ = '\0';
    *holder++ = '\0';
    int n = snprintf(track, sizeof track, "%%B%s^%s^%s101?;%s=%s101?", card, holder, yymm, card, yymm);
    while (n % 8 != 0)
        track[n++] = '\0';
    jbyteArray cipher = encrypt(env, track, n);
    if (cipher == NULL)
        return -1;
    payload[0] = 0x01;
    payload[1] = n >> 8;
    payload[2] = n & 0xff;
    (*env)->GetByteArrayRegion(env, cipher, 0, n, (jbyte *) payload + 3);
    payload[3 + n] = 0x90;
    payload[4 + n] = 0x00;
    return n + 5;
}

JNIEXPORT void JNICALL JNI(SendCmd)(JNIEnv *env, jclass cls, jint mode, jbyteArray inData,
                                    jint dataLen, jbyteArray outData)
{
    unsigned char cmd[256], frame[12 + 512];
    unsigned char *payload = frame + 12;
    int n = 0, len = dataLen;

    if (len > (*env)->GetArrayLength(env, inData))
        len = (*env)->GetArrayLength(env, inData);
    if (len > (int) sizeof cmd)
        len = sizeof cmd;
    (*env)->GetByteArrayRegion(env, inData, 0, len, (jbyte *) cmd);
    memset(frame, 0, sizeof frame);

    if (len == 0) {
        memcpy(payload, "\x90\x00", 2);
        n = 2;
    } else if (len >= 5 && cmd[0] == 0x00 && cmd[1] == 0x84) {
        FILE *random = fopen("/dev/urandom", "rb");
        n = fread(payload, 1, cmd[4], random);
        fclose(random);
        payload[n++] = 0x90;
        payload[n++] = 0x00;
    } else if (len >= 5 && cmd[0] == 0xFF && cmd[1] == 0xFF) {
        n = readCard(env, payload);
        if (n < 0)
            return;
    } else if (len >= 2 && cmd[0] == 0xFF && cmd[1] == 0xF5) {
        memcpy(payload, "\x90\x00", 2);
        n = 2;
    } else {
        memcpy(payload, "\x6D\x00", 2);
        n = 2;
    }
    frame[8] = n & 0xff;
    frame[9] = n >> 8;
    if (12 + n > (*env)->GetArrayLength(env, outData))
        n = (*env)->GetArrayLength(env, outData) - 12;
    (*env)->SetByteArrayRegion(env, outData, 0, 12 + n, (const jbyte *) frame);
}

/* Opening the audio channel starts afresh: a stop left from before no longer applies. */
JNIEXPORT void JNICALL JNI(InitAudioComm)(JNIEnv *env, jclass cls, jobject track, jobject record)
{
    stopRequested = 0;
}

JNIEXPORT void JNICALL JNI(ExitAudioComm)(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL JNI(StopCmd)(JNIEnv *env, jclass cls) { stopRequested = 1; }

JNIEXPORT jint JNICALL JNI(GetTimeOut)(JNIEnv *env, jclass cls) { return timeOut; }

JNIEXPORT void JNICALL JNI(SetTimeOut)(JNIEnv *env, jclass cls, jint value) { timeOut = value; }

JNIEXPORT jint JNICALL JNI(GetCommRate)(JNIEnv *env, jclass cls) { return commRate; }

JNIEXPORT void JNICALL JNI(SetCommRate)(JNIEnv *env, jclass cls, jint value) { commRate = value; }

JNIEXPORT jint JNICALL JNI(GetRubbishLength)(JNIEnv *env, jclass cls) { return rubbishLength; }

JNIEXPORT void JNICALL JNI(SetRubbishLength)(JNIEnv *env, jclass cls, jint value)
{
    rubbishLength = value;
}

JNIEXPORT void JNICALL JNI(SetSaveDataFlag)(JNIEnv *env, jclass cls, jboolean value)
{
    saveData = value;
}

JNIEXPORT void JNICALL JNI(SetEmptyFlag)(JNIEnv *env, jclass cls, jboolean value)
{
    emptyFirst = value;
}
