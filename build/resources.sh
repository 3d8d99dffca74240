#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): links src/main/res with the res/ of every
# unpacked AAR through Debian's aapt, writing the R classes and target/resources.ap_, puts the
# AARs' classes into target/classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aar
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools
res=(-S src/main/res)
pkgs=()
for f in "$A"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d" "$d.unpacked"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  if [ ! -f "$d.unpacked" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -eq 11 ]; }
    done
    touch "$d.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  --custom-package com.draritor.ownNgobrol2 --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.draritor.ownNgobrol2
PROPS
