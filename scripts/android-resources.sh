#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and makes R and the resource package with aapt.
set -euo pipefail
base=$1 out=$2
unpack() { # aar folder, classes folder
    for aar in "$out/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$out/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" "$2"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
            done
        fi
    done
}
unpack main "$out/classes"
unpack test "$out/test-classes"

res=() packages=()
for aar in "$out/aars/main"/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
manifest="$base/src/main/AndroidManifest.xml"
[ -f "$manifest" ] || exit 0
mkdir -p "$out/generated-sources/r" "$out/android" "$out/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$manifest" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    -J "$out/generated-sources/r" -F "$out/android/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$manifest
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.alriren
CONF
