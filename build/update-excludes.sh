#!/usr/bin/env bash
# Keeps build-excludes.txt exact: drops lines of files that no longer exist, then compiles and
# lists every file that fails, until the build compiles. Run it after a file starts compiling
# (remove its line first) or when files are added.
set -u
cd "$(dirname "$0")/.."
python3 - <<'PY'
import os
lines = [l.strip() for l in open('build-excludes.txt') if l.strip()]
keep = sorted({l for l in lines if os.path.isfile('src/main/java/' + l)})
open('build-excludes.txt', 'w').write(''.join(l + '\n' for l in keep))
PY
log=$(mktemp)
for i in $(seq 1 20); do
  rm -rf target/classes  # classes of files listed since the last round must not satisfy others
  if mvn -B -o compile > "$log" 2>&1; then echo "compiles after $i round(s)"; rm -f "$log"; exit 0; fi
  failing=$(grep -oE "^\[ERROR\] (file://)?$PWD/target/src-main/[^: ]+\.(java|kt)" "$log" \
    | sed -E 's|.*/target/src-main/||' | sort -u)
  if [ -z "$failing" ]; then grep ERROR "$log" | head -20; rm -f "$log"; exit 1; fi
  echo "$failing" >> build-excludes.txt
  sort -u build-excludes.txt -o build-excludes.txt
done
rm -f "$log"
