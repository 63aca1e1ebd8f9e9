#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  sources.sh BASEDIR OUTDIR
# Copies the sources the build compiles into OUTDIR: src/main/java without the files that
# build/held-out.txt names (first word of a line: a path under src/main/java; the rest: why),
# plus the library stand-ins of stubs/java.
set -euo pipefail
BASE=$1; OUT=$2
# a clean class output: classes of files held out since the last build must not linger
rm -rf "$OUT" "$(dirname "$OUT")/classes"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$OUT/"
n=0
HELD=${HELD_OUT:-$BASE/build/held-out.txt}   # HELD_OUT=/dev/null compiles the whole tree
if [ -f "$HELD" ]; then
  while read -r path _; do
    case "$path" in ''|'#'*) continue;; esac
    rm -f "$OUT/$path"; n=$((n + 1))
  done < "$HELD"
fi
echo "sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) files to compile, $n held out"
# kapt (Room) reads only the journal database classes (moved to their own source root), not stubs
# of the whole tree
KAPT=$(dirname "$OUT")/kapt-src
rm -rf "$KAPT"
for f in quamelio/terminal/common/provider/db/TTDB.kt quamelio/terminal/common/provider/db/dao/JournalDao.kt \
         quamelio/terminal/journal/LogItem.kt; do
  if [ -f "$OUT/$f" ]; then mkdir -p "$KAPT/$(dirname "$f")"; mv "$OUT/$f" "$KAPT/$f"; fi
done
