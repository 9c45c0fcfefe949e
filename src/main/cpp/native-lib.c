/*
 * libnative-lib: the native side of org.welbetra.app.core.CoreEngine. Reads the running system
 * (/proc, /sys, uname) for the core info, works out each camera's sensor figures and packs the
 * feature flags into bits.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/statvfs.h>
#include <sys/utsname.h>
#include <unistd.h>

#define MAX_CPUS 256
#define FULL_FRAME_DIAGONAL 43.27

/** Index of the running ABI, as CpuInfo.getArchName reads it. */
#if defined(__aarch64__)
#define ABI 1
#elif defined(__arm__)
#define ABI 0
#elif defined(__x86_64__)
#define ABI 3
#elif defined(__i386__)
#define ABI 2
#else
#define ABI -1
#endif

struct part { int impl, part; const char *name; };

static const struct part vendors[] = {
    {0x41, 0, "ARM"}, {0x42, 0, "Broadcom"}, {0x43, 0, "Cavium"}, {0x48, 0, "HiSilicon"},
    {0x4e, 0, "Nvidia"}, {0x50, 0, "APM"}, {0x51, 0, "Qualcomm"}, {0x53, 0, "Samsung"},
    {0x56, 0, "Marvell"}, {0x61, 0, "Apple"}, {0x69, 0, "Intel"}, {0xc0, 0, "Ampere"},
};

static const struct part parts[] = {
    {0x41, 0xb76, "ARM1176"}, {0x41, 0xc05, "Cortex-A5"}, {0x41, 0xc07, "Cortex-A7"},
    {0x41, 0xc08, "Cortex-A8"}, {0x41, 0xc09, "Cortex-A9"}, {0x41, 0xc0d, "Cortex-A12"},
    {0x41, 0xc0e, "Cortex-A17"}, {0x41, 0xc0f, "Cortex-A15"}, {0x41, 0xd01, "Cortex-A32"},
    {0x41, 0xd03, "Cortex-A53"}, {0x41, 0xd04, "Cortex-A35"}, {0x41, 0xd05, "Cortex-A55"},
    {0x41, 0xd07, "Cortex-A57"}, {0x41, 0xd08, "Cortex-A72"}, {0x41, 0xd09, "Cortex-A73"},
    {0x41, 0xd0a, "Cortex-A75"}, {0x41, 0xd0b, "Cortex-A76"}, {0x41, 0xd0c, "Neoverse-N1"},
    {0x41, 0xd0d, "Cortex-A77"}, {0x41, 0xd40, "Neoverse-V1"}, {0x41, 0xd41, "Cortex-A78"},
    {0x41, 0xd44, "Cortex-X1"}, {0x41, 0xd46, "Cortex-A510"}, {0x41, 0xd47, "Cortex-A710"},
    {0x41, 0xd48, "Cortex-X2"}, {0x41, 0xd49, "Neoverse-N2"}, {0x41, 0xd4b, "Cortex-A78C"},
    {0x41, 0xd4d, "Cortex-A715"}, {0x41, 0xd4e, "Cortex-X3"}, {0x41, 0xd4f, "Neoverse-V2"},
    {0x41, 0xd80, "Cortex-A520"}, {0x41, 0xd81, "Cortex-A720"}, {0x41, 0xd82, "Cortex-X4"},
    {0x4e, 0x000, "Denver"}, {0x4e, 0x003, "Denver 2"}, {0x4e, 0x004, "Carmel"},
    {0x51, 0x00f, "Scorpion"}, {0x51, 0x02d, "Scorpion"}, {0x51, 0x04d, "Krait"},
    {0x51, 0x06f, "Krait"}, {0x51, 0x201, "Kryo"}, {0x51, 0x205, "Kryo"}, {0x51, 0x211, "Kryo"},
    {0x51, 0x800, "Kryo 2xx Gold"}, {0x51, 0x801, "Kryo 2xx Silver"},
    {0x51, 0x802, "Kryo 3xx Gold"}, {0x51, 0x803, "Kryo 3xx Silver"},
    {0x51, 0x804, "Kryo 4xx Gold"}, {0x51, 0x805, "Kryo 4xx Silver"},
    {0x51, 0xc00, "Falkor"}, {0x51, 0xc01, "Saphira"},
    {0x53, 0x001, "Exynos M1"}, {0x53, 0x002, "Exynos M3"}, {0x53, 0x003, "Exynos M4"},
    {0x53, 0x004, "Exynos M5"},
};

/** One processor entry of /proc/cpuinfo; impl stays -1 where the entry has no Arm id lines. */
struct cpu { int id, impl, var, part, rev, freq; char name[96], revs[16]; };

static const char *lookup(const struct part *t, size_t n, int impl, int part, char *buf) {
    for (size_t i = 0; i < n; i++)
        if (t[i].impl == impl && t[i].part == part)
            return t[i].name;
    sprintf(buf, "0x%x", t == vendors ? impl : part);
    return buf;
}

/** First line of a file, without its line end; 0 when it cannot be read. */
static int read_line(const char *path, char *buf, int size) {
    FILE *f = fopen(path, "r");
    if (!f)
        return 0;
    int ok = fgets(buf, size, f) != NULL;
    fclose(f);
    if (ok)
        buf[strcspn(buf, "\r\n")] = 0;
    return ok && buf[0];
}

static long read_long(const char *path) {
    char buf[64];
    return read_line(path, buf, sizeof buf) ? atol(buf) : 0;
}

static void set_str(JNIEnv *env, jobject o, jclass c, const char *name, const char *v) {
    if (!v || !*v)
        return;
    jstring s = (*env)->NewStringUTF(env, v);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, name, "Ljava/lang/String;"), s);
    (*env)->DeleteLocalRef(env, s);
}

static void set_int(JNIEnv *env, jobject o, jclass c, const char *name, jint v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"), v);
}

JNIEXPORT jobject JNICALL
Java_org_welbetra_app_core_CoreEngine_getCoreInfo(JNIEnv *env, jclass clazz, jstring key) {
    struct cpu cpus[MAX_CPUS];
    char line[1024], vendor[64] = "", hardware[128] = "", board[128] = "", hex[16];
    int n = 0;

    FILE *f = fopen("/proc/cpuinfo", "r");
    while (f && fgets(line, sizeof line, f)) {
        char *v = strchr(line, ':');
        if (!v)
            continue;
        char *k = v;
        while (k > line && (k[-1] == ' ' || k[-1] == '\t'))
            k--;
        *k = 0;
        for (v++; *v == ' '; v++)
            ;
        v[strcspn(v, "\r\n")] = 0;
        struct cpu *c = &cpus[n > 0 ? n - 1 : 0];
        if (!strcmp(line, "processor") && n < MAX_CPUS) {
            c = &cpus[n++];
            memset(c, 0, sizeof *c);
            c->id = atoi(v);
            c->impl = -1;
        } else if (!strcmp(line, "vendor_id")) {
            snprintf(vendor, sizeof vendor, "%s", v);
        } else if (!strcmp(line, "model name")) {
            snprintf(c->name, sizeof c->name, "%s", v);
        } else if (!strcmp(line, "Hardware")) {
            snprintf(hardware, sizeof hardware, "%s", v);
        } else if (!strcmp(line, "CPU implementer")) {
            c->impl = (int) strtol(v, NULL, 0);
        } else if (!strcmp(line, "CPU variant")) {
            c->var = (int) strtol(v, NULL, 0);
        } else if (!strcmp(line, "CPU part")) {
            c->part = (int) strtol(v, NULL, 0);
        } else if (!strcmp(line, "CPU revision")) {
            c->rev = (int) strtol(v, NULL, 0);
        }
    }
    if (f)
        fclose(f);

    // Older Arm kernels list the id lines once, after the last processor: the others share them.
    for (int i = 0; i < n; i++) {
        struct cpu *c = &cpus[i], *last = &cpus[n - 1];
        if (c->impl < 0 && !c->name[0] && last->impl >= 0) {
            c->impl = last->impl, c->var = last->var, c->part = last->part, c->rev = last->rev;
        }
        if (c->impl >= 0) {
            snprintf(c->name, sizeof c->name, "%s",
                     lookup(parts, sizeof parts / sizeof *parts, c->impl, c->part, hex));
            snprintf(c->revs, sizeof c->revs, "r%dp%d", c->var, c->rev);
        }
        snprintf(line, sizeof line, "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", c->id);
        c->freq = (int) read_long(line);
    }
    if (n > 0 && cpus[0].impl >= 0)
        snprintf(vendor, sizeof vendor, "%s",
                 lookup(vendors, sizeof vendors / sizeof *vendors, cpus[0].impl, 0, hex));

    // One cluster per set of identical cores; the model names every distinct core once.
    int cl[MAX_CPUS], counts[MAX_CPUS] = {0}, nc = 0;
    char model[256] = "";
    for (int i = 0; i < n; i++) {
        int j = 0;
        while (j < nc && (strcmp(cpus[cl[j]].name, cpus[i].name) || strcmp(cpus[cl[j]].revs, cpus[i].revs)
                          || cpus[cl[j]].freq != cpus[i].freq))
            j++;
        if (j == nc) {
            int seen = 0;
            for (int m = 0; m < nc; m++)
                seen |= !strcmp(cpus[cl[m]].name, cpus[i].name);
            if (!seen && cpus[i].name[0])
                snprintf(model + strlen(model), sizeof model - strlen(model), "%s%s",
                         model[0] ? " + " : "", cpus[i].name);
            cl[nc++] = i;
        }
        counts[j]++;
    }

    if (!read_line("/sys/devices/virtual/dmi/id/board_name", board, sizeof board))
        read_line("/proc/device-tree/model", board, sizeof board);

    jclass info_cls = (*env)->FindClass(env, "org/welbetra/app/bean/NativeObject");
    jclass cpu_cls = (*env)->FindClass(env, "org/welbetra/app/bean/CpuObject");
    jclass sys_cls = (*env)->FindClass(env, "org/welbetra/app/bean/SystemObject");
    jobject info = (*env)->NewObject(env, info_cls, (*env)->GetMethodID(env, info_cls, "<init>", "()V"));

    struct utsname u;
    if (uname(&u) == 0)
        set_str(env, info, info_cls, "arch", u.machine);
    set_str(env, info, info_cls, "board", board);
    set_str(env, info, info_cls, "hardware", hardware);
    set_str(env, info, info_cls, "cpuVendor", vendor);
    set_str(env, info, info_cls, "cpuModel", model);
    long conf = sysconf(_SC_NPROCESSORS_CONF);
    set_int(env, info, info_cls, "cores", conf > n ? (jint) conf : n);
    set_int(env, info, info_cls, "abi", ABI);
    // Seconds since boot, and the kernel's default IP time-to-live.
    set_int(env, info, info_cls, "boot", (jint) read_long("/proc/uptime"));
    set_int(env, info, info_cls, "ttl", (jint) read_long("/proc/sys/net/ipv4/ip_default_ttl"));

    jmethodID cpu_init = (*env)->GetMethodID(env, cpu_cls, "<init>", "()V");
    jobjectArray arr = (*env)->NewObjectArray(env, nc, cpu_cls, NULL);
    for (int j = 0; j < nc; j++) {
        jobject o = (*env)->NewObject(env, cpu_cls, cpu_init);
        set_str(env, o, cpu_cls, "arch", cpus[cl[j]].name);
        set_str(env, o, cpu_cls, "rev", cpus[cl[j]].revs);
        set_int(env, o, cpu_cls, "count", counts[j]);
        set_int(env, o, cpu_cls, "freq", cpus[cl[j]].freq);
        (*env)->SetObjectArrayElement(env, arr, j, o);
        (*env)->DeleteLocalRef(env, o);
    }
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, info_cls, "cpuObjects", "[Lorg/welbetra/app/bean/CpuObject;"), arr);

    // One entry per system partition present: id is its place in the list, size the used and
    // max the total space, both in MiB.
    static const char *mounts[] = {"/system", "/data", "/"};
    jobject found[3];
    int np = 0;
    jmethodID sys_init = (*env)->GetMethodID(env, sys_cls, "<init>", "()V");
    for (int i = 0; i < 3; i++) {
        struct statvfs s;
        if (statvfs(mounts[i], &s) != 0)
            continue;
        jobject o = (*env)->NewObject(env, sys_cls, sys_init);
        set_int(env, o, sys_cls, "id", i);
        set_int(env, o, sys_cls, "size", (jint) ((s.f_blocks - s.f_bfree) * (double) s.f_frsize / 1048576));
        set_int(env, o, sys_cls, "max", (jint) (s.f_blocks * (double) s.f_frsize / 1048576));
        found[np++] = o;
    }
    jobjectArray sys = (*env)->NewObjectArray(env, np, sys_cls, NULL);
    for (int i = 0; i < np; i++)
        (*env)->SetObjectArrayElement(env, sys, i, found[i]);
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, info_cls, "systemObjects", "[Lorg/welbetra/app/bean/SystemObject;"), sys);
    return info;
}

JNIEXPORT jobjectArray JNICALL
Java_org_welbetra_app_core_CoreEngine_getSensorInfo(JNIEnv *env, jclass clazz, jobjectArray cams) {
    jclass cam_cls = (*env)->FindClass(env, "org/welbetra/app/bean/CameraObject");
    jclass so_cls = (*env)->FindClass(env, "org/welbetra/app/bean/SensorObject");
    jmethodID init = (*env)->GetMethodID(env, so_cls, "<init>", "()V");
    jfieldID fid = (*env)->GetFieldID(env, cam_cls, "id", "I"), frw = (*env)->GetFieldID(env, cam_cls, "rw", "I"),
             frh = (*env)->GetFieldID(env, cam_cls, "rh", "I"), ffl = (*env)->GetFieldID(env, cam_cls, "fl", "F"),
             fsw = (*env)->GetFieldID(env, cam_cls, "sw", "F"), fsh = (*env)->GetFieldID(env, cam_cls, "sh", "F");
    jsize len = (*env)->GetArrayLength(env, cams);
    jobject out[len > 0 ? len : 1];
    int n = 0;
    char buf[64];

    for (jsize i = 0; i < len; i++) {
        jobject cam = (*env)->GetObjectArrayElement(env, cams, i);
        jint rw = (*env)->GetIntField(env, cam, frw), rh = (*env)->GetIntField(env, cam, frh);
        double fl = (*env)->GetFloatField(env, cam, ffl);
        double sw = (*env)->GetFloatField(env, cam, fsw), sh = (*env)->GetFloatField(env, cam, fsh);
        jint id = (*env)->GetIntField(env, cam, fid);
        (*env)->DeleteLocalRef(env, cam);
        // A camera that does not report its pixel array, focal length or sensor size gets no entry.
        if (rw <= 0 || rh <= 0 || fl <= 0 || sw <= 0 || sh <= 0)
            continue;
        double diag = sqrt(sw * sw + sh * sh), factor = FULL_FRAME_DIAGONAL / diag;

        jobject o = (*env)->NewObject(env, so_cls, init);
        set_int(env, o, so_cls, "id", id);
        snprintf(buf, sizeof buf, "%.2f x %.2f mm", sw, sh);
        set_str(env, o, so_cls, "sensor_size", buf);
        snprintf(buf, sizeof buf, "%.2f \xc2\xb5m", sw * 1000 / rw);
        set_str(env, o, so_cls, "pixel_size", buf);
        snprintf(buf, sizeof buf, "%.1f\xc2\xb0", 2 * atan(diag / (2 * fl)) * 180 / M_PI);
        set_str(env, o, so_cls, "fov", buf);
        snprintf(buf, sizeof buf, "%.0f mm", fl * factor);
        set_str(env, o, so_cls, "equivalent", buf);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, so_cls, "factor", "F"), (jfloat) factor);
        out[n++] = o;
    }
    jobjectArray arr = (*env)->NewObjectArray(env, n, so_cls, NULL);
    for (int i = 0; i < n; i++)
        (*env)->SetObjectArrayElement(env, arr, i, out[i]);
    return arr;
}

JNIEXPORT jint JNICALL
Java_org_welbetra_app_core_CoreEngine_getFeatures(JNIEnv *env, jclass clazz, jobject fo) {
    // FeaturesObject's booleans in declaration order: bit 0 is the first.
    static const char *names[] = {"face_recognition", "fingerprint", "cellular", "bluetooth", "wifi", "gps", "nfc"};
    jclass c = (*env)->GetObjectClass(env, fo);
    jint bits = 0;
    for (int i = 0; i < (int) (sizeof names / sizeof *names); i++)
        if ((*env)->GetBooleanField(env, fo, (*env)->GetFieldID(env, c, names[i], "Z")))
            bits |= 1 << i;
    return bits;
}
