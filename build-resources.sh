#!/bin/bash
# Build step that Maven runs at generate-sources (exec-maven-plugin in pom.xml): unpacks the AARs
# that maven-dependency-plugin copied to target/aars, puts their classes on the class path and
# makes R and target/resources.ap_ with Debian's aapt, for Robolectric to read.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
RES=()
PKGS=()
for aar in "$T"/aars/main/*.aar "$T"/aars/test/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d.tmp"
        # aapt 1 does not read AAPT2's <id name="x"/> shorthand.
        if [ -d "$d.tmp/res" ]; then
            grep -rl '<id name=' "$d.tmp/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
        fi
        mv "$d.tmp" "$d"
    fi
    case "$aar" in
        */aars/test/*) out=$T/test-classes ;;
        *) out=$T/classes
           if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
           if [ -s "$d/R.txt" ]; then
               PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
           fi ;;
    esac
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
done

AP=$T/resources.ap_
if [ ! -f "$AP" ] || [ ! -f "$T/generated-sources/r/com/peltarex/blackandwhitephotoeditor/colorsplashphotoeditor/R.java" ] \
        || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/aars" -newer "$AP" | head -1)" ]; then
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
        -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$T/generated-sources/r" -F "$AP"
fi
echo "android_resource_apk=$AP" > "$T/test-classes/com/android/tools/test_config.properties"
