#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, merges their classes into one library jar
# (target/android-libs.jar; test-only AARs into target/test-libs.jar) and compiles the app's
# resources with Debian's aapt, generating R for the app and for every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/lib-classes" "$t/test-lib-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/lib-classes" "$t/test-lib-classes" "$t/generated-sources/r"
res=()
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    classes="$t/lib-classes"
    case "$aar" in "$t"/test-aars/*) classes="$t/test-lib-classes" ;; esac
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
    case "$aar" in "$t"/test-aars/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -f "$t/lib-classes/META-INF/MANIFEST.MF" "$t/test-lib-classes/META-INF/MANIFEST.MF"
(cd "$t/lib-classes" && jar cf ../android-libs.jar .)
(cd "$t/test-lib-classes" && jar cf ../test-libs.jar .)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
