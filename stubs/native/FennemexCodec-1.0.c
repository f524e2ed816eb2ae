/* Stand-in for libFennemexCodec-1.0, the native codec of io.fennemex.oversea.security.FennemexCodecUtil
 * (request signature, response cipher): a keyed 128-bit hash and a keyed stream cipher of its own,
 * not the vendor's algorithm. Ciphertext is hex of an 8-byte tag (keyed hash of the plain bytes,
 * also the cipher's nonce) followed by the enciphered bytes; a text whose tag does not match is refused. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* one key per codec type (TYPE_SDK = 1, TYPE_CUSTOMER = 3) */
static uint64_t key_of(jint type) {
    return 0x5fe6eb50c7b537a9ULL ^ (0x9e3779b97f4a7c15ULL * (uint64_t)(type + 1));
}

/* splitmix64: the keystream generator and the hash finaliser */
static uint64_t next(uint64_t *s) {
    uint64_t z = (*s += 0x9e3779b97f4a7c15ULL);
    z = (z ^ (z >> 30)) * 0xbf58476d1ce4e5b9ULL;
    z = (z ^ (z >> 27)) * 0x94d049bb133111ebULL;
    return z ^ (z >> 31);
}

static uint64_t absorb(uint64_t h, const unsigned char *p, size_t n) {
    for (size_t i = 0; i < n; i++) {
        h = (h ^ p[i]) * 0x100000001b3ULL;
        h ^= h >> 29;
    }
    return h;
}

static uint64_t tag_of(uint64_t key, const unsigned char *p, size_t n) {
    uint64_t h = absorb(key, p, n);
    return next(&h);
}

static const char HEX[] = "0123456789abcdef";

static void put_hex(char *out, uint64_t v) {
    for (int i = 15; i >= 0; i--, v >>= 4) out[i] = HEX[v & 15];
}

static int hex_val(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL Java_io_fennemex_oversea_security_FennemexCodecUtil_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.0-stand-in");
}

/* two hash lanes over each value's length and bytes (a null value counts as empty) */
JNIEXPORT jstring JNICALL Java_io_fennemex_oversea_security_FennemexCodecUtil_signParam(JNIEnv *env, jclass cls,
        jint type, jobjectArray values) {
    uint64_t a = key_of(type), b = ~key_of(type) * 0xff51afd7ed558ccdULL;
    jsize count = values ? (*env)->GetArrayLength(env, values) : 0;
    for (jsize i = 0; i < count; i++) {
        jstring v = (jstring) (*env)->GetObjectArrayElement(env, values, i);
        const char *s = v ? (*env)->GetStringUTFChars(env, v, NULL) : "";
        uint32_t n = (uint32_t) strlen(s);
        unsigned char len[4] = {n >> 24, n >> 16, n >> 8, n};
        a = absorb(absorb(a, len, 4), (const unsigned char *) s, n);
        b = absorb(absorb(b, (const unsigned char *) s, n), len, 4);
        if (v) {
            (*env)->ReleaseStringUTFChars(env, v, s);
            (*env)->DeleteLocalRef(env, v);
        }
    }
    char out[33];
    put_hex(out, next(&a));
    put_hex(out + 16, next(&b));
    out[32] = 0;
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_io_fennemex_oversea_security_FennemexCodecUtil_encryptByte(JNIEnv *env, jclass cls,
        jint type, jbyteArray plain) {
    if (!plain) return NULL;
    jsize n = (*env)->GetArrayLength(env, plain);
    unsigned char *p = malloc(n + 1);
    char *out = malloc(16 + 2 * (size_t) n + 1);
    (*env)->GetByteArrayRegion(env, plain, 0, n, (jbyte *) p);
    uint64_t key = key_of(type), tag = tag_of(key, p, n), s = key ^ tag;
    put_hex(out, tag);
    for (jsize i = 0; i < n; i++) {
        unsigned char c = p[i] ^ (unsigned char) next(&s);
        out[16 + 2 * i] = HEX[c >> 4];
        out[17 + 2 * i] = HEX[c & 15];
    }
    out[16 + 2 * (size_t) n] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(p);
    free(out);
    return result;
}

/* null when the text is not hex of the right form or its tag does not match */
JNIEXPORT jbyteArray JNICALL Java_io_fennemex_oversea_security_FennemexCodecUtil_decryptByte(JNIEnv *env, jclass cls,
        jint type, jstring text) {
    if (!text) return NULL;
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    size_t len = strlen(t);
    jbyteArray result = NULL;
    if (len >= 16 && len % 2 == 0) {
        size_t n = (len - 16) / 2;
        unsigned char *p = malloc(n + 1);
        uint64_t tag = 0;
        int ok = 1;
        for (size_t i = 0; i < 16 && ok; i++) {
            int v = hex_val(t[i]);
            ok = v >= 0;
            tag = (tag << 4) | (uint64_t) (v & 15);
        }
        uint64_t key = key_of(type), s = key ^ tag;
        for (size_t i = 0; i < n && ok; i++) {
            int hi = hex_val(t[16 + 2 * i]), lo = hex_val(t[17 + 2 * i]);
            ok = hi >= 0 && lo >= 0;
            p[i] = (unsigned char) ((hi << 4) | lo) ^ (unsigned char) next(&s);
        }
        if (ok && tag_of(key, p, n) == tag) {
            result = (*env)->NewByteArray(env, (jsize) n);
            (*env)->SetByteArrayRegion(env, result, 0, (jsize) n, (const jbyte *) p);
        }
        free(p);
    }
    (*env)->ReleaseStringUTFChars(env, text, t);
    return result;
}
