#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aars/.
# Unpacks each AAR, puts its classes on the compile/test classpath by unpacking classes.jar
# into target/classes, and runs Debian's aapt to make R.java (app + library packages) in
# target/generated-sources/r and the resources apk target/resources.ap_ that Robolectric
# loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# packages of the AARs whose classes use their own R class (see each AAR's AndroidManifest.xml / R.txt)
EXTRA_PACKAGES=android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition:com.github.clans.fab

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=()
mkdir -p "$T/classes"
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$aar")")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$OLDPWD/$j"); fi
  done
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
done

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$EXTRA_PACKAGES"

