#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven resolved (their classes go on the class paths) and runs Debian's aapt,
# which writes R.java for the app and the libraries and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()

unpack() {  # $1: list file written by dependency:build-classpath, $2: folder for the classes
    local list=$1 classes=$2 aar dir
    [ -s "$list" ] || return 0
    mkdir -p "$classes"
    while IFS= read -r -d: aar || [ -n "$aar" ]; do
        dir=$target/aars/$(echo "$aar" | sed 's|.*/repository/||; s|/|_|g')
        if [ ! -e "$dir/.done" ] || [ ! -e "$classes/.aars-$(basename "$dir")" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
            done
            touch "$dir/.done" "$classes/.aars-$(basename "$dir")"
        fi
        if [ "$classes" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done < "$list"
}

unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"

mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -I "$framework" "${res_args[@]}" --auto-add-overlay \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
