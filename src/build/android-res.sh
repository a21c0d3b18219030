#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes) and links the app's resources with
# theirs through Debian's aapt: R classes into target/generated-sources/r, resources into
# target/resources.ap_ (read by Robolectric through test_config.properties).
set -e
base=$1
fw=$2
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar" "$t/test-libs" "$t/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=com.solvelin.wallpaper:com.solvelin.wallpaper.video
for aar in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'; done
    if [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
for aar in "$t"/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > "$t/test-libs/$(basename "$aar" .aar).jar"
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" -I "$fw" -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zalvotec.livewallpaper.waves
PROPS
