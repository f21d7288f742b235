/*
 * Stand-in for libcsiipowerenter.so, the native secure-keyboard engine behind
 * com.melvitix.powerenter.PEJNILib (the real library is not available). It renders nothing.
 * It keeps one keyboard state per keyboard name, because the field and the keyboard screen each
 * open a handle with the same name. Hashes are real MD5; ciphertexts come from a keystream of
 * MD5 blocks over the key material (factor, keys) and the encrypt type, XORed with the text.
 *
 * Key grid: the bottom 40% of the surface (size from setKbdhoveType/surfaceChanged), 5 equal rows.
 * Row 0 is a bar: close key in its left quarter, finish (or login) key in its right quarter.
 * Number keyboard (type 1): "123" "456" "789" [clear] "0" [delete].
 * Letter keyboards (types 0, 2): "1234567890" "qwertyuiop" "asdfghjkl" [shift] "zxcvbnm" [delete] [clear].
 * touchNativeEvent returns -1 on a key press, the new length (or -8 clear, -2 finish, -9 login,
 * -6 close, -3 shift or bar) on its release, -5 for other touches on the keyboard, -4 for a press
 * above it and -7 for the rest above it.
 */
#include <jni.h>
#include <regex.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_melvitix_powerenter_PEJNILib_##name
#define MAXKBD 64
#define MAXTEXT 256
#define K_SHIFT 1
#define K_DEL 2
#define K_CLEAR 3
#define K_CLOSE 4
#define K_FINISH 5
#define K_BAR 6

typedef struct {
    int used;
    char name[128];
    char text[MAXTEXT];
    int len, maxlen, minlen, type, finishlogin, shift, pressed;
    short kbdtype, kbdmode;
    float width, height;
    char factor[256], pubkey[1024], sm2key[1024], accept[256], error[64];
} Kbd;

static Kbd kbds[MAXKBD];

static const char *NUM_ROWS[] = {"123", "456", "789", "\3" "0" "\2"};
static const char *ABC_ROWS[] = {"1234567890", "qwertyuiop", "asdfghjkl", "\1zxcvbnm\2\3"};

/* ---- MD5 (RFC 1321) ---- */
typedef struct { uint32_t s[4]; uint64_t n; unsigned char b[64]; } Md5;
static const uint32_t MK[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int MR[16] = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

static void md5_block(Md5 *m, const unsigned char *p) {
    uint32_t w[16], a = m->s[0], b = m->s[1], c = m->s[2], d = m->s[3];
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (uint32_t) p[i * 4 + 3] << 24;
    for (int i = 0; i < 64; i++) {
        uint32_t f; int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
        else { f = c ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d, x = a + f + MK[i] + w[g];
        int r = MR[(i / 16) * 4 + i % 4];
        d = c; c = b; b = b + (x << r | x >> (32 - r)); a = t;
    }
    m->s[0] += a; m->s[1] += b; m->s[2] += c; m->s[3] += d;
}

static void md5_init(Md5 *m) {
    m->s[0] = 0x67452301; m->s[1] = 0xefcdab89; m->s[2] = 0x98badcfe; m->s[3] = 0x10325476; m->n = 0;
}

static void md5_update(Md5 *m, const void *data, size_t len) {
    const unsigned char *p = data;
    while (len--) {
        m->b[m->n++ % 64] = *p++;
        if (m->n % 64 == 0) md5_block(m, m->b);
    }
}

static void md5_final(Md5 *m, unsigned char out[16]) {
    uint64_t bits = m->n * 8;
    unsigned char pad = 0x80, zero = 0, l[8];
    md5_update(m, &pad, 1);
    while (m->n % 64 != 56) md5_update(m, &zero, 1);
    for (int i = 0; i < 8; i++) l[i] = (unsigned char) (bits >> (8 * i));
    md5_update(m, l, 8);
    for (int i = 0; i < 16; i++) out[i] = (unsigned char) (m->s[i / 4] >> (8 * (i % 4)));
}

static void hex(const unsigned char *in, size_t n, char *out, const char *digits) {
    for (size_t i = 0; i < n; i++) {
        out[i * 2] = digits[in[i] >> 4];
        out[i * 2 + 1] = digits[in[i] & 15];
    }
    out[n * 2] = 0;
}

static void md5_hex(const char *s, char out[33]) {
    Md5 m; unsigned char d[16];
    md5_init(&m); md5_update(&m, s, strlen(s)); md5_final(&m, d);
    hex(d, 16, out, "0123456789abcdef");
}

/* XOR with MD5(key, type, block number) blocks; uppercase hex out. Caller frees. */
static char *pe_encrypt(const char *plain, const char *key, int type) {
    size_t n = strlen(plain);
    unsigned char *c = malloc(n + 1), block[16];
    char *out = malloc(n * 2 + 1);
    for (size_t i = 0; i < n; i++) {
        if (i % 16 == 0) {
            Md5 m; uint32_t ctr = (uint32_t) (i / 16);
            md5_init(&m); md5_update(&m, key, strlen(key));
            md5_update(&m, &type, sizeof type); md5_update(&m, &ctr, sizeof ctr);
            md5_final(&m, block);
        }
        c[i] = (unsigned char) plain[i] ^ block[i % 16];
    }
    hex(c, n, out, "0123456789ABCDEF");
    free(c);
    return out;
}

/* ---- JNI helpers ---- */
static Kbd *kbd(int h) { return h >= 0 && h < MAXKBD && kbds[h].used ? &kbds[h] : NULL; }

static void copy(JNIEnv *env, jstring s, char *dst, size_t n) {
    dst[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(dst, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static char *jdup(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static jstring str_free(JNIEnv *env, char *s) {
    jstring r = (*env)->NewStringUTF(env, s);
    free(s);
    return r;
}

static void reset(Kbd *k) {
    char name[128];
    memcpy(name, k->name, sizeof name);
    memset(k, 0, sizeof *k);
    memcpy(k->name, name, sizeof name);
    k->used = 1;
    k->maxlen = MAXTEXT - 1;
    k->pressed = -1;
}

/* The accept type writes POSIX classes as "[:print:]"; regcomp wants "[[:print:]]". */
static int accepted(Kbd *k, char ch) {
    char pat[600], s[2] = {ch, 0};
    size_t o = 0;
    int inb = 0;
    if (!k->accept[0]) return 1;
    o += snprintf(pat, sizeof pat, "^(");
    for (const char *p = k->accept; *p && o < sizeof pat - 40; p++) {
        const char *e = p[0] == '[' && p[1] == ':' ? strstr(p + 2, ":]") : NULL;
        if (e && e - p < 20) {
            o += sprintf(pat + o, inb ? "%.*s" : "[%.*s]", (int) (e + 2 - p), p);
            p = e + 1;
            continue;
        }
        if (*p == '[') inb = 1;
        else if (*p == ']') inb = 0;
        pat[o++] = *p;
    }
    sprintf(pat + o, ")$");
    regex_t re;
    if (regcomp(&re, pat, REG_EXTENDED | REG_NOSUB)) return 1;
    int ok = regexec(&re, s, 0, NULL, 0) == 0;
    regfree(&re);
    return ok;
}

static int classes(Kbd *k) {
    int t = 0;
    for (int i = 0; i < k->len; i++) {
        char c = k->text[i];
        t |= c >= '0' && c <= '9' ? 1 : c >= 'a' && c <= 'z' ? 2 : c >= 'A' && c <= 'Z' ? 4 : 8;
    }
    return t;
}

/* Key under (x, y): a character, a K_* code, or 0 when on no key; -1 when above the keyboard. */
static int key_at(Kbd *k, float x, float y) {
    float top = k->height * 0.6f, rowh = k->height * 0.4f / 5;
    if (k->width <= 0 || k->height <= 0 || y < top) return -1;
    int row = (int) ((y - top) / rowh);
    if (row > 4) row = 4;
    if (row == 0) return x < k->width / 4 ? K_CLOSE : x >= k->width * 3 / 4 ? K_FINISH : K_BAR;
    const char *r = (k->kbdtype == 1 ? NUM_ROWS : ABC_ROWS)[row - 1];
    int col = (int) (x * strlen(r) / k->width);
    if (col < 0 || col >= (int) strlen(r)) return 0;
    char c = r[col];
    if (k->shift && c >= 'a' && c <= 'z') c -= 32;
    return c;
}

static int press(Kbd *k, int key) {
    switch (key) {
    case K_CLOSE: return -6;
    case K_FINISH: return k->finishlogin == 1 ? -9 : -2;
    case K_BAR: return -3;
    case K_SHIFT: k->shift = !k->shift; return -3;
    case K_CLEAR: memset(k->text, 0, sizeof k->text); k->len = 0; return -8;
    case K_DEL: if (k->len > 0) k->text[--k->len] = 0; return k->len;
    }
    if (k->len >= k->maxlen) {
        strcpy(k->error, "maximum length reached");
    } else if (!accepted(k, (char) key)) {
        strcpy(k->error, "character not accepted");
    } else {
        k->text[k->len++] = (char) key;
        k->error[0] = 0;
    }
    return k->len;
}

/* ---- static natives ---- */
static jstring random_hex(JNIEnv *env, int n) {
    unsigned char b[32];
    char out[65];
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(b, 1, n, f) != (size_t) n) {
        if (f) fclose(f);
        return NULL;
    }
    fclose(f);
    hex(b, n, out, "0123456789ABCDEF");
    return str(env, out);
}

JNIEXPORT jstring JNICALL FN(getNativeCalcFactor)(JNIEnv *env, jclass c) { return random_hex(env, 16); }

JNIEXPORT jstring JNICALL FN(getNativeDesKey)(JNIEnv *env, jclass c) { return random_hex(env, 24); }

JNIEXPORT jstring JNICALL FN(getNativeTextStandardCiphertext)(JNIEnv *env, jclass c, jstring plain, jstring key) {
    char *p = jdup(env, plain), *k = jdup(env, key);
    jstring r = str_free(env, pe_encrypt(p, k, 0));
    free(p); free(k);
    return r;
}

JNIEXPORT jstring JNICALL FN(getNativeTextSM2Ciphertext)(JNIEnv *env, jclass c, jstring plain, jstring pub, jstring user) {
    char *p = jdup(env, plain), *k = jdup(env, pub), *u = jdup(env, user);
    char *key = malloc(strlen(k) + strlen(u) + 2);
    sprintf(key, "%s|%s", k, u);
    jstring r = str_free(env, pe_encrypt(p, key, 6));
    free(p); free(k); free(u); free(key);
    return r;
}

JNIEXPORT jstring JNICALL FN(getNativeTextRSACiphertext)(JNIEnv *env, jclass c, jstring plain) {
    char *p = jdup(env, plain);
    jstring r = str_free(env, pe_encrypt(p, "", 7));
    free(p);
    return r;
}

JNIEXPORT jstring JNICALL FN(getNativeFileMD5Hash)(JNIEnv *env, jclass c, jstring path, jstring name) {
    char *p = jdup(env, path), *n = jdup(env, name), *f = malloc(strlen(p) + strlen(n) + 2), out[33];
    size_t l = strlen(p);
    sprintf(f, l && p[l - 1] != '/' && n[0] ? "%s/%s" : "%s%s", p, n);
    FILE *fp = fopen(f, "rb");
    free(p); free(n); free(f);
    if (!fp) return NULL;
    Md5 m; unsigned char buf[4096], d[16];
    size_t got;
    md5_init(&m);
    while ((got = fread(buf, 1, sizeof buf, fp)) > 0) md5_update(&m, buf, got);
    fclose(fp);
    md5_final(&m, d);
    hex(d, 16, out, "0123456789abcdef");
    return str(env, out);
}

JNIEXPORT jstring JNICALL FN(getNativeTextMD5Hash)(JNIEnv *env, jclass c, jstring plain) {
    char *p = jdup(env, plain), out[33];
    md5_hex(p, out);
    free(p);
    return str(env, out);
}

JNIEXPORT jint JNICALL FN(imageNativeResourceDestroy)(JNIEnv *env, jclass c) { return 0; }

/* ---- handle natives ---- */
JNIEXPORT jint JNICALL FN(createNativeKbdHandle)(JNIEnv *env, jobject o, jstring name) {
    char n[128];
    int free_slot = -1;
    copy(env, name, n, sizeof n);
    for (int i = 0; i < MAXKBD; i++) {
        if (kbds[i].used && strcmp(kbds[i].name, n) == 0) return i;
        if (!kbds[i].used && free_slot < 0) free_slot = i;
    }
    if (free_slot < 0) return -1;
    memcpy(kbds[free_slot].name, n, sizeof n);
    reset(&kbds[free_slot]);
    return free_slot;
}

JNIEXPORT jstring JNICALL FN(getNativeClearText)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    return k ? str(env, k->text) : NULL;
}

JNIEXPORT jstring JNICALL FN(getNativePlainHash)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    char out[33];
    if (!k) return NULL;
    md5_hex(k->text, out);
    return str(env, out);
}

JNIEXPORT jint JNICALL FN(getNativePlaintextLenght)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    return k ? k->len : 0;
}

JNIEXPORT void JNICALL FN(clearNativePlaintext)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (k) { memset(k->text, 0, sizeof k->text); k->len = 0; }
}

/* 0: valid; -1: shorter than the minimum; -2: longer than the maximum; -3: a character not accepted. */
JNIEXPORT jint JNICALL FN(plaintextNativeValidityCheck)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (!k) return -1;
    if (k->len < k->minlen) { strcpy(k->error, "shorter than the minimum length"); return -1; }
    if (k->len > k->maxlen) { strcpy(k->error, "longer than the maximum length"); return -2; }
    for (int i = 0; i < k->len; i++)
        if (!accepted(k, k->text[i])) { strcpy(k->error, "character not accepted"); return -3; }
    return 0;
}

/* "1" weak, "2" medium, "3" strong: by the kinds of characters (digits, lower, upper, other). */
JNIEXPORT jstring JNICALL FN(getNativePlainDegree)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (!k) return NULL;
    int t = classes(k), n = (t & 1) + (t >> 1 & 1) + (t >> 2 & 1) + (t >> 3 & 1);
    return str(env, k->len < k->minlen || n <= 1 ? "1" : n == 2 ? "2" : "3");
}

/* "0" not a number; "1" weak (one repeated digit, or a rising or falling run); "3" otherwise. */
JNIEXPORT jstring JNICALL FN(getNativeNumberPasswordDegree)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (!k) return NULL;
    if (k->len == 0 || classes(k) != 1) return str(env, "0");
    int same = 1, up = 1, down = 1;
    for (int i = 1; i < k->len; i++) {
        int d = k->text[i] - k->text[i - 1];
        same &= d == 0; up &= d == 1; down &= d == -1;
    }
    return str(env, same || up || down ? "1" : "3");
}

JNIEXPORT void JNICALL FN(setNativeEncryptFactor)(JNIEnv *env, jobject o, jint h, jstring s) {
    Kbd *k = kbd(h);
    if (k) copy(env, s, k->factor, sizeof k->factor);
}

JNIEXPORT void JNICALL FN(setNativeEncryptType)(JNIEnv *env, jobject o, jint h, jint v) {
    Kbd *k = kbd(h);
    if (k) k->type = v;
}

JNIEXPORT void JNICALL FN(setNativeMaxlength)(JNIEnv *env, jobject o, jint h, jint v) {
    Kbd *k = kbd(h);
    if (k) k->maxlen = v < 0 ? 0 : v >= MAXTEXT ? MAXTEXT - 1 : v;
}

JNIEXPORT void JNICALL FN(setNativeMinlength)(JNIEnv *env, jobject o, jint h, jint v) {
    Kbd *k = kbd(h);
    if (k) k->minlen = v;
}

JNIEXPORT void JNICALL FN(setNativeAcceptType)(JNIEnv *env, jobject o, jint h, jstring s) {
    Kbd *k = kbd(h);
    if (k) copy(env, s, k->accept, sizeof k->accept);
}

JNIEXPORT void JNICALL FN(setNativePublicKeyType)(JNIEnv *env, jobject o, jint h, jstring s) {
    Kbd *k = kbd(h);
    if (k) copy(env, s, k->pubkey, sizeof k->pubkey);
}

JNIEXPORT void JNICALL FN(setNativeSm2PublicKey)(JNIEnv *env, jobject o, jint h, jstring s) {
    Kbd *k = kbd(h);
    if (k) copy(env, s, k->sm2key, sizeof k->sm2key);
}

/* The stand-in draws no keys, so a shuffled layout could not be seen: the grid stays fixed. */
JNIEXPORT void JNICALL FN(setNativeKbdRandom)(JNIEnv *env, jobject o, jint h, jboolean b) {}
JNIEXPORT void JNICALL FN(setNativeKbdAphlaRandom)(JNIEnv *env, jobject o, jint h, jboolean b) {}
JNIEXPORT void JNICALL FN(setNativeKbdNumberRandom)(JNIEnv *env, jobject o, jint h, jboolean b) {}
JNIEXPORT void JNICALL FN(setNativeKbdSignRandom)(JNIEnv *env, jobject o, jint h, jboolean b) {}

JNIEXPORT jstring JNICALL FN(getNativeLastErrorInfor)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    return k ? str(env, k->error) : NULL;
}

/* Bit mask of the kinds of characters typed: 1 digits, 2 lower case, 4 upper case, 8 others. */
JNIEXPORT jint JNICALL FN(getNativeContentType)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    return k ? classes(k) : 0;
}

JNIEXPORT void JNICALL FN(setNativeSurfaceChanged)(JNIEnv *env, jobject o, jint h, jint w, jint ht) {
    Kbd *k = kbd(h);
    if (k) { k->width = (float) w; k->height = (float) ht; }
}

JNIEXPORT void JNICALL FN(setNativeSurfaceCreated)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (k) { k->pressed = -1; k->shift = 0; }
}

JNIEXPORT void JNICALL FN(setNativeDrawFrame)(JNIEnv *env, jobject o, jint h) {}

JNIEXPORT void JNICALL FN(onNativeDestroy)(JNIEnv *env, jobject o, jint h) {
    Kbd *k = kbd(h);
    if (k) reset(k);
}

JNIEXPORT jint JNICALL FN(touchNativeEvent)(JNIEnv *env, jobject o, jint h, jint action, jfloat x, jfloat y) {
    Kbd *k = kbd(h);
    if (!k) return -7;
    int key = key_at(k, x, y);
    if (key < 0) return action == 0 ? -4 : -7;
    if (action == 0) {
        k->pressed = key;
        return key ? -1 : -5;
    }
    if (action == 1 && key && key == k->pressed) {
        k->pressed = -1;
        return press(k, key);
    }
    if (action == 1) k->pressed = -1;
    return -5;
}

JNIEXPORT void JNICALL FN(setNativeCodemap)(JNIEnv *env, jobject o, jint h, jint code, jstring map) {}

/* 0: the bar's right key is "finish"; 1: it is "login". */
JNIEXPORT void JNICALL FN(setNativeFinishLoginButton)(JNIEnv *env, jobject o, jint h, jint v) {
    Kbd *k = kbd(h);
    if (k) k->finishlogin = v;
}

JNIEXPORT void JNICALL FN(setNativeSoftKbdType)(JNIEnv *env, jobject o, jint h, jshort v) {
    Kbd *k = kbd(h);
    if (k) k->kbdtype = v;
}

JNIEXPORT void JNICALL FN(setNativeSoftKbdMode)(JNIEnv *env, jobject o, jint h, jshort v) {
    Kbd *k = kbd(h);
    if (k) k->kbdmode = v;
}

JNIEXPORT void JNICALL FN(setNativeKbdhoveType)(JNIEnv *env, jobject o, jint h, jint type, jfloat w, jfloat ht) {
    Kbd *k = kbd(h);
    if (k) { k->width = w; k->height = ht; }
}

JNIEXPORT void JNICALL FN(setNativeSpecialRespondRigion)(JNIEnv *env, jobject o, jint h, jint type, jboolean state,
                                                         jfloat lt, jfloat lb, jfloat rt, jfloat rb) {}

JNIEXPORT void JNICALL FN(setNativeSpecialRespondState)(JNIEnv *env, jobject o, jint h, jboolean state) {}

/* Key material: the factor passed in, then the factor and keys set on the keyboard. */
JNIEXPORT jstring JNICALL FN(getNativeCiphertext)(JNIEnv *env, jobject o, jint h, jstring factor) {
    Kbd *k = kbd(h);
    if (!k) return NULL;
    char *f = jdup(env, factor), *key = malloc(strlen(f) + sizeof k->factor + 2 * sizeof k->pubkey + 4);
    sprintf(key, "%s|%s|%s|%s", f, k->factor, k->pubkey, k->sm2key);
    jstring r = str_free(env, pe_encrypt(k->text, key, k->type));
    free(f); free(key);
    return r;
}

JNIEXPORT jstring JNICALL FN(getNativeTextCiphertext)(JNIEnv *env, jobject o, jint h, jstring plain, jstring key) {
    Kbd *k = kbd(h);
    char *p = jdup(env, plain), *kk = jdup(env, key);
    jstring r = str_free(env, pe_encrypt(p, kk, k ? k->type : 0));
    free(p); free(kk);
    return r;
}

JNIEXPORT void JNICALL FN(textureNativeDestroy)(JNIEnv *env, jobject o, jint h) {}
