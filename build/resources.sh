#!/usr/bin/env bash
# Resource step of the build (called by Maven in generate-sources):
#  1. puts the classes of every unpacked AAR (target/aar, target/aar-test) on the class path,
#  2. compiles src/main/res with the AARs' res/ through Debian's aapt into R.java (app and library
#     packages, final ids) and the resource APK that Robolectric loads,
#  3. tells Robolectric where that APK and the manifest are.
# Arguments: the project folder, framework-res.apk, the build folder.
set -eo pipefail
base=$1
framework=$2
target=$3
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 folder of AAR files, $2 destination of their classes
  local a d j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    [ -d "$d" ] && continue
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip says 11 when a jar has no META-INF to leave out
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? = 11 ]; fi
    done
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res_args=(); packages=()
for d in "$target"/aar/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] && res_args+=(-S "${d}res")
  pkg=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=evmenix.com.evmenix
PROPS
