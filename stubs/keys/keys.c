/* Stand-in for the app's native "keys" library: it returns values from a setting, not built-in keys.
 * Values come from a file of `name=value` lines (basicUser, nativeKey) named by the environment variable
 * NGOBROL_KEYS_FILE, else by the Java system property ngobrol.keys.file. A missing file or name gives "". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void trim(char *s) {
    char *p = s;
    size_t n;
    while (*p == ' ' || *p == '\t') p++;
    memmove(s, p, strlen(p) + 1);
    n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r' || s[n - 1] == ' ' || s[n - 1] == '\t')) s[--n] = '\0';
}

/* The file path from NGOBROL_KEYS_FILE or System.getProperty("ngobrol.keys.file"); written into buf. */
static int keys_file(JNIEnv *env, char *buf, size_t size) {
    const char *path = getenv("NGOBROL_KEYS_FILE");
    jclass system;
    jmethodID getProperty;
    jstring name, value;
    const char *chars;

    if (path != NULL && *path != '\0') {
        snprintf(buf, size, "%s", path);
        return 1;
    }
    system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return 0;
    getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return 0;
    name = (*env)->NewStringUTF(env, "ngobrol.keys.file");
    value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    if (value == NULL) return 0;
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return 0;
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buf[0] != '\0';
}

static jstring lookup(JNIEnv *env, const char *key) {
    char path[4096], line[4096], result[4096] = "";
    FILE *f;

    if (keys_file(env, path, sizeof path) && (f = fopen(path, "r")) != NULL) {
        while (fgets(line, sizeof line, f) != NULL) {
            char *eq;
            trim(line);
            if (line[0] == '#' || (eq = strchr(line, '=')) == NULL) continue;
            *eq = '\0';
            trim(line);
            if (strcmp(line, key) == 0) {
                snprintf(result, sizeof result, "%s", eq + 1);
                trim(result);
                break;
            }
        }
        fclose(f);
    }
    return (*env)->NewStringUTF(env, result);
}

JNIEXPORT jstring JNICALL Java_com_draritor_ownNgobrol2_config_ConfigCore_basicUser(JNIEnv *env, jclass cls) {
    return lookup(env, "basicUser");
}

JNIEXPORT jstring JNICALL Java_com_draritor_ownNgobrol2_module_udin_mvp_Config_getNativeKey(JNIEnv *env, jclass cls) {
    return lookup(env, "nativeKey");
}

JNIEXPORT jstring JNICALL Java_com_draritor_ownNgobrol2_module_udin_mvp_v3_Config_getNativeKey(JNIEnv *env, jclass cls) {
    return lookup(env, "nativeKey");
}
