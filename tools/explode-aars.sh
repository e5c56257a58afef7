#!/bin/bash
# Unpacks the AARs that libs/pom.xml copied (dependency:copy-dependencies, prependGroupId):
#   <aar-files>/<group>.<artifact>-<version>.aar -> <aar-dir>/<group>.<artifact>-<version>/
# (res/, R.txt, AndroidManifest.xml, classes.jar, ...), and unzips every classes.jar and
# libs/*.jar into <classes-dir>, so that they reach the class path of modules depending on libs.
# META-INF/services files are concatenated, not overwritten. An AAR already unpacked (stamp in
# <classes-dir>/META-INF/exploded-aars/) is skipped.
# Usage: explode-aars.sh <aar-files> <aar-dir> <classes-dir>
set -euo pipefail
src=$1 out=$2 classes=$3
stamps=$classes/META-INF/exploded-aars
mkdir -p "$out" "$classes" "$stamps"

todo=()
for f in "$src"/*.aar; do
  name=$(basename "$f" .aar)
  if [ -f "$stamps/$name" ] && [ -d "$out/$name" ] && [ "$stamps/$name" -nt "$f" ]; then
    continue
  fi
  todo+=("$name")
done

# 1. each AAR to its own directory, in parallel
if [ ${#todo[@]} -gt 0 ]; then
  printf '%s\n' "${todo[@]}" | xargs -P "$(nproc)" -I{} \
    sh -c 'rm -rf "$2/$1" && mkdir -p "$2/$1" && unzip -qo "$3/$1.aar" -d "$2/$1"' _ {} "$out" "$src"
fi

# 2. their classes into the classes directory, one at a time (they share META-INF/)
for name in "${todo[@]+"${todo[@]}"}"; do
  for jar in "$out/$name/classes.jar" "$out/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    rc=0
    msg=$(unzip -qo "$jar" -d "$classes" -x 'META-INF/services/*' 'META-INF/MANIFEST.MF' 'module-info.class' \
      'META-INF/versions/*/module-info.class' 2>&1) || rc=$?
    msg=$(grep -v '^caution: excluded filename not matched' <<<"$msg" || true)
    [ -z "$msg" ] || echo "$msg" >&2
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "explode-aars: unzip $jar failed ($rc)" >&2; exit 1; }   # 11: nothing left to extract
    for svc in $(unzip -Z1 "$jar" 'META-INF/services/*' 2>/dev/null | grep -v '/$' || true); do
      mkdir -p "$classes/$(dirname "$svc")"
      unzip -p "$jar" "$svc" >> "$classes/$svc"
      echo >> "$classes/$svc"
    done
  done
  touch "$stamps/$name"
done

echo "explode-aars: $(ls "$src"/*.aar | wc -l) AARs (${#todo[@]} unpacked now) -> $out, classes -> $classes"
