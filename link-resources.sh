#!/usr/bin/env bash
# Build step called by Maven: unpacks each AAR that the dependency plugin copied, puts its classes
# on the class path (the classes folder) and links the app's resources with every AAR's through
# Debian's aapt, giving R for the app and the libraries and the resource apk Robolectric loads.
# Usage: link-resources.sh AAR_DIR CLASSES_DIR R_DIR RESOURCE_APK
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
res_args=() packages=()
mkdir -p "$classes" "$rdir"
for aar in "$aars"/*.aar; do
    out=${aar%.aar}
    rm -rf "$out"
    unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$classes"
    if [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$rdir" -F "$apk"
