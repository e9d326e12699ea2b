#!/usr/bin/env bash
# Build step: unpacks each AAR that Maven copied (NAME.aar into NAME/, whose classes.jar the pom
# puts on the class path), then links the app's resources with those of the unpacked AARs through Debian's aapt,
# generating com.orangelight.mediaflow.R and each library's R, and the resource package
# Robolectric loads.  Usage: aapt.sh AAR_DIR R_OUT_DIR APK_OUT
set -euo pipefail
aars=$(realpath "$1"); out=$(realpath -m "$2"); apk=$(realpath -m "$3")
cd "$(dirname "$0")"
for a in "$aars"/*.aar; do
    d=${a%.aar}
    [ "$d/classes.jar" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$(realpath "$a")" && touch classes.jar); }
done
res=(); pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.orangelight.mediaflow \
    --extra-packages "$extra" -J "$out" -F "$apk"
