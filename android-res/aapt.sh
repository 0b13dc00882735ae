#!/bin/bash
# One aapt pass over the resources of uicore, the five kits, app/ and the AARs of android-libs:
# R (final ids) for every package at once, R2 (same ids) for the packages whose files use R2,
# the resource APK and the manifest Robolectric loads (com/android/tools/test_config.properties).
# Usage: aapt.sh <repository root> <target dir>
set -e
ROOT=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$OUT/generated-sources/r"
AARS="$OUT/aar-libs/aar"

rm -rf "$GEN" "$OUT/assets" "$OUT/resources.ap_"
mkdir -p "$GEN" "$OUT/assets" "$OUT/classes/com/android/tools"

# The app's manifest once app/ has one, else the minimal one of this module
MANIFEST="$ROOT/app/src/main/AndroidManifest.xml"
[ -f "$MANIFEST" ] || MANIFEST="$ROOT/android-res/src/main/AndroidManifest.xml"
MAIN_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# Resource folders: ours first (the first match wins), then the AARs; missing folders are skipped
RES_ARGS=()
for d in "$ROOT/app" "$ROOT/uicore" "$ROOT"/00[1-5]_com; do
    [ -d "$d/src/main/res" ] && RES_ARGS+=(-S "$d/src/main/res")
    [ -d "$d/src/main/assets" ] && cp -r "$d/src/main/assets/." "$OUT/assets/"
done
PACKAGES=()
for d in "$AARS"/*/; do
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PACKAGES+=("$p")
done

# Packages whose R the project's code names (import or full name), and those that use R2
SOURCES=("$ROOT/uicore" "$ROOT"/00[1-5]_com)
[ -d "$ROOT/app" ] && SOURCES+=("$ROOT/app")
OWN=$(grep -rhoE 'com\.garnedor[A-Za-z0-9_.]*\.R2?(;|\.[a-z]+\.)' --include=*.java "${SOURCES[@]}" 2>/dev/null \
      | sed -E 's/\.R2?(;|\.[a-z]+\.)$//' | sort -u)
R2=$(grep -rhoE 'com\.garnedor[A-Za-z0-9_.]*\.R2(;|\.[a-z]+\.)' --include=*.java "${SOURCES[@]}" 2>/dev/null \
      | sed -E 's/\.R2(;|\.[a-z]+\.)$//' | sort -u)
PACKAGES+=(com.garnedor.mp.uicore $OWN)
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -vx "$MAIN_PACKAGE" | sort -u | paste -sd: -)

# Robolectric loads this manifest for the tests of every Android part: without the app's Application class,
# which only app/ has on its class path (app's tests name it in their robolectric.properties)
perl -0pe 's/(<application\b[^>]*?)\s+android:name="[^"]*"/$1/s' "$MANIFEST" > "$OUT/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" -A "$OUT/assets" \
    -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/resources.ap_"

# R2: the same class under another name, for ButterKnife annotations
for p in $R2; do
    dir="$GEN/$(echo "$p" | tr . /)"
    sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

cat > "$OUT/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$MAIN_PACKAGE
PROPS
