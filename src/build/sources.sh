#!/usr/bin/env bash
# Copies src/main/java and stubs/ (the stand-ins) into target/src-built, less the files listed in
# src/build/not-built.txt (one path a line, relative to those roots; '#' starts a comment). pom.xml compiles the copy.
set -euo pipefail
BASEDIR=$1
OUT=$2/src-built
rm -rf "$OUT"
cp -rp "$BASEDIR/src/main/java" "$OUT"
(cd "$BASEDIR/stubs" && find . \( -name '*.java' -o -name '*.kt' \) -exec cp -p --parents {} "$OUT" \;)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/src/build/not-built.txt" | while IFS= read -r path; do
  [ -z "$path" ] || rm -f "$OUT/$path"
done
echo "[sources] $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files in the build"
