#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the
# class path (target/classes), compiles and links the resources of the AARs and of the app with
# Debian's aapt2, writes R for the app and every library package, and the Robolectric
# test_config.properties that points at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/res-compiled $T/generated-sources/r $T/test-classes/com/android/tools $T/platform

# 1. Unpack the AARs that Maven listed, and put their classes on the class path
mkdir -p $T/aar
{ tr ':' '\n' < $T/aars.txt; echo; } | while read -r a; do
  [ -n "$a" ] || continue
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in $T/aar/*/; do
  [ -f "$d.unzipped" ] && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  touch "$d.unzipped"
done

# 2. Platform resources for -I: the framework table of android-all 14
PLATFORM=$T/platform/android.apk
if [ ! -f $PLATFORM ]; then
  (cd $T/platform && rm -rf x && mkdir x && cd x && unzip -qo ../android-all-14.jar AndroidManifest.xml resources.arsc && zip -q0 ../android.apk AndroidManifest.xml resources.arsc)
fi

# 3. Compile library resources
LIBS=() ; PKGS=()
for d in $T/aar/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$T/res-compiled/$name.zip
    if [ ! -f "$z" ]; then aapt2 compile --dir "$d/res" -o "$z"; fi
    LIBS+=(-R "$z"); PKGS+=("$pkg")
  fi
done

# 4. App resources and link
APP=$(mktemp $T/res-compiled/app.XXXX)
aapt2 compile --dir src/main/res -o $APP && mv $APP $T/res-compiled/app.zip
EXTRA=$(IFS=:; echo "${PKGS[*]}")
GEN=$(mktemp -d $T/r.XXXX)
aapt2 link -o $GEN.apk -I $PLATFORM --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${LIBS[@]}" -R $T/res-compiled/app.zip --java $GEN --extra-packages "$EXTRA"
rm -rf $T/generated-sources/r && mv $GEN $T/generated-sources/r && mv $GEN.apk $T/res.apk

# 5. Robolectric's view of the build
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talvenix.barbell
P
