#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes where javac and surefire see them,
# and compiles src/main/res with each AAR's res through Debian's aapt (R for every package).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ] || ! command -v unzip >/dev/null; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
stamp=$target/res.stamp
inputs=$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$target/aar" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$inputs" ] && [ -f "$target/res.ap_" ]; then
    exit 0
fi
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-unpacked"
resdirs=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aar-test/*.aar; do
    [ -e "$aar" ] || continue
    [ -e "$target/aar/$(basename "$aar")" ] && continue
    dir=$target/aar-unpacked/test-$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-aar-classes" -x 'META-INF/*'
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${resdirs[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/res.ap_"
touch "$stamp"
