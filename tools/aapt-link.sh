#!/usr/bin/env bash
# Links the app's and the libraries' resources with aapt v1 and writes the R classes.
#
# usage: aapt-link.sh <repo root> <libs aar dir> <app target dir> <android-all jar>
#
#   <repo root>/src/main/res, AndroidManifest.xml (and assets/ if present): the app
#   <libs aar dir>: one unpacked AAR per directory (libs/target/aar/<g.a-v>/)
#   <android-all jar>: ids of framework attrs newer than API 29 (genr.py); may be missing
#
# Writes, under <app target dir>:
#   android/resources.ap_, android/AndroidManifest.xml, android/assets, android/R.txt
#   android/libres/<lib>/res (library res rewritten by fixres.py)
#   generated-sources/r/**/R.java (genr.py)
#   test-classes/com/android/tools/test_config.properties (Robolectric binary resources)
set -euo pipefail

if [ $# -lt 3 ]; then
  echo "usage: aapt-link.sh <repo root> <libs aar dir> <app target dir> [<android-all jar>]" >&2
  exit 2
fi
ROOT=$(cd "$1" && pwd)
AARS=$(cd "$2" 2>/dev/null && pwd) || { echo "aapt-link: no library dir $2 (build the libs module first)" >&2; exit 1; }
mkdir -p "$3"
TARGET=$(cd "$3" && pwd)
ANDROID_ALL=${4:-}
TOOLS=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=uk.gov.valbelix.tflgo

RES=$ROOT/src/main/res
MANIFEST=$ROOT/src/main/AndroidManifest.xml
ASSETS=$ROOT/src/main/assets
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r

command -v aapt >/dev/null || { echo "aapt-link: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt-link: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$OUT"
python3 "$TOOLS/pinids.py" "$RES"
python3 "$TOOLS/fixres.py" "$AARS" "$TARGET"
# aapt v1 insists on attr being type 0x01; anim has that byte here (see public.xml)
python3 "$TOOLS/patch-aapt.py" "$OUT/aapt-lib" || echo "aapt-link: aapt not patched on this machine; anim pins at 0x7f01 will fail" >&2

args=(package -f -m --auto-add-overlay)
[ -d "$RES" ] && args+=(-S "$RES")
while IFS= read -r d; do args+=(-S "$d"); done < "$OUT/libres/order.txt"
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
rm -rf "$OUT/rjava"
mkdir -p "$OUT/rjava"
args+=(-J "$OUT/rjava" --output-text-symbols "$OUT" -M "$MANIFEST" -I "$FRAMEWORK" -F "$OUT/resources.ap_")
if ! LD_LIBRARY_PATH="$OUT/aapt-lib" aapt "${args[@]}" >"$OUT/aapt.log" 2>&1; then
  grep -v "^ *(skipping\|^ *(new resource id\|^Warning: AndroidManifest.xml already defines" "$OUT/aapt.log" | head -60 >&2
  echo "aapt-link: aapt failed (full log: $OUT/aapt.log)" >&2
  exit 1
fi

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
rm -rf "$OUT/assets"
if [ -d "$ASSETS" ]; then ln -s "$ASSETS" "$OUT/assets"; else mkdir -p "$OUT/assets"; fi

rm -rf "$GEN"
mkdir -p "$GEN"
python3 "$TOOLS/genr.py" "$OUT/R.txt" "$AARS" "$OUT/dropped-attrs.tsv" "$ANDROID_ALL" \
  "$ROOT/src/main/java" "$APP_PACKAGE" "$GEN"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
