#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, makes R with Debian's aapt and writes
# the file through which Robolectric finds the app's manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar-res" "$T/merged-assets" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-res" "$T/merged-assets" "$T/generated-sources/r"

unpack_classes() { # aar, destination
    local tmp
    tmp=$(mktemp -d)
    unzip -q -o "$1" 'classes.jar' 'libs/*' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -rf "$tmp"
}

res_args=()
packages=()
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$T/classes"
    unzip -q -o "$aar" 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$T/aar-res/$name" 2>/dev/null || true
    if [ -d "$T/aar-res/$name/res" ]; then
        res_args+=(-S "$T/aar-res/$name/res")
    fi
    if [ -d "$T/aar-res/$name/assets" ]; then
        cp -r "$T/aar-res/$name/assets/." "$T/merged-assets/"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-res/$name/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$aar" ] && unpack_classes "$aar" "$T/test-classes"
done
if [ -d src/main/assets ]; then
    cp -r src/main/assets/. "$T/merged-assets/"
fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A "$T/merged-assets" \
    -I "$FRAMEWORK" \
    -F "$T/resources.ap_" \
    -J "$T/generated-sources/r" \
    --extra-packages "$extra"

base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$T/merged-assets
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.velvoria.stocklotto
PROPS
