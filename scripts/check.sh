#!/usr/bin/env bash
# Developer check: regenerates R (scripts/android-res.sh) and compiles the whole main tree
# (src/main/java minus the out-of-build set, stubs/, R) with javac into a scratch folder.
# Prints javac's errors; pass a pattern to keep only the errors of matching files.
# Needs one `mvn -q generate-sources` first (class path list, unpacked AARs).
cd "$(dirname "$0")/.."
bash scripts/android-res.sh >/dev/null 2>&1 || bash scripts/android-res.sh
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null \
  | grep -v -e '^src/main/java/com/parse/' -e '^src/main/java/viewmodel/' \
            -e 'GifDrawableTransformation.java' -e 'app/core/ProcessorBase.java' > $out/files
javac -nowarn -Xmaxerrs 20000 -encoding UTF-8 --release 17 -d $out/classes -cp "$(cat target/cp.txt):target/classes" @$out/files > $out/log 2>&1
if [ -n "$1" ]; then grep -A3 -E "$1" $out/log | grep -v '^--$'; else cat $out/log; fi
tail -1 $out/log
rm -rf $out
