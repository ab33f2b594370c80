#!/usr/bin/env bash
# Copies src/main/java into target/src-built, less the first-commit files listed in src/build/not-built.txt
# (one path a line, relative to src/main/java; '#' starts a comment). pom.xml compiles the copy.
set -euo pipefail
BASEDIR=$1
OUT=$2/src-built
rm -rf "$OUT"
cp -rp "$BASEDIR/src/main/java" "$OUT"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/src/build/not-built.txt" | while IFS= read -r path; do
  [ -n "$path" ] && rm -f "$OUT/$path"
done
echo "[sources] $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files in the build"
