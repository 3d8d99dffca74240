#!/usr/bin/env bash
# Builds the stand-in JNI library stubs/keys/keys.c into target/native/libkeys.so (run from anywhere).
set -euo pipefail
root="$(cd "$(dirname "$0")/../.." && pwd)"
jdk="${JAVA_HOME:-}"
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk="$(ls -d /usr/lib/jvm/java-17-openjdk-* 2>/dev/null | head -1)"
fi
mkdir -p "$root/target/native"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$root/target/native/libkeys.so" "$root/stubs/keys/keys.c"
