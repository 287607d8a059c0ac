#!/usr/bin/env bash
# Android plumbing for a Maven-only build, run by exec-maven-plugin at generate-sources,
# after maven-dependency-plugin has copied the AARs to target/aar/{main,test}/.
#   1. unzip each AAR; its classes.jar (and libs/*.jar) go to target/classes (main)
#      or target/test-classes (test-only AARs such as androidx.test:monitor);
#   2. aapt links src/main/res + every AAR's res against Debian's framework-res.apk:
#      R.java for the app package, for each AAR package that has an R.txt and for
#      the extra packages given as arguments -> target/generated-sources/r;
#      the resources apk (binary manifest + resources.arsc + res/) -> target/resources.ap_;
#   3. writes com/android/tools/test_config.properties on the test class path,
#      which is how Robolectric finds the manifest and the resources apk.
# Usage: build/res.sh [extra.package ...]      (run from the project's base dir)
# Needs: bash, unzip, aapt, android-framework-res (Debian packages).
set -euo pipefail

T=target
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
APK=$T/resources.ap_

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# --- 1. AARs: unzip, classes onto the class path ---------------------------------
unpack_aars() {   # $1: main|test   $2: classes dir
  local aar d j
  mkdir -p "$2"
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack_aars main "$T/classes"
unpack_aars test "$T/test-classes"

# --- 2. aapt: R.java + resources apk ---------------------------------------------
APP_PKG=$(manifest_package "$MANIFEST")
RES_ARGS=(-S src/main/res)      # app res first: on a clash the first -S wins
ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS+=(-A src/main/assets)
PKGS=("$@")                     # the app's own extra R packages (com.calrira)
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(manifest_package "$d/AndroidManifest.xml")"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx -e "$APP_PKG" -e '' | sort -u | paste -sd: - || true)
EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

rm -rf "$GEN"; mkdir -p "$GEN"
# -m: package dirs under -J; --auto-add-overlay: every -S after the first is an overlay
# and may add new resources; --output-text-symbols: R.txt, handy for debugging.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" "${EXTRA_ARGS[@]}" --output-text-symbols "$T" \
  -F "$APK"

# --- 3. tell Robolectric where the manifest and resources apk are ----------------
ABS=$(pwd)
CFG=$T/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<EOF
android_merged_manifest=$ABS/$MANIFEST
android_resource_apk=$ABS/$APK
android_custom_package=$APP_PKG
EOF
echo "res.sh: R for $APP_PKG + ${EXTRA//:/ }; $APK; $CFG"
