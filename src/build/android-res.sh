#!/usr/bin/env bash
# Android resource step for a Maven build that targets Robolectric only.
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/main (compile+runtime scope) and target/aar/test (test scope).
#   1. unzips every AAR into target/aar/exploded/<scope>/<group>.<artifact>-<version>/
#   2. unzips its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
#      so javac, surefire and Robolectric see the library classes with no further class-path work
#   3. rewrites three constructs of AAR resources that aapt 1 (Android 10) rejects
#   4. runs aapt 1 over the app's res/ plus every main AAR's res/ -> target/resources.ap_ (the resource
#      APK Robolectric loads) and R.java for the app package and every library package
# Needs Debian packages: aapt android-framework-res unzip
set -euo pipefail
export LC_ALL=C

BASEDIR=${1:?project basedir}
OUT=${2:?project build directory}
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AAR_DIR="$OUT/aar"
EXPLODED="$AAR_DIR/exploded"
R_DIR="$OUT/generated-sources/r"
RES_APK="$OUT/resources.ap_"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# --- 0: up-to-date check: same AARs, same app manifest/res/assets, same script -> nothing to do, and
#        the unchanged R.java files let maven-compiler-plugin skip recompiling
STAMP="$OUT/android-res.stamp"
stamp=$( {
  cat "$0" "$MANIFEST"; echo "$FRAMEWORK_RES"
  find "$AAR_DIR/main" "$AAR_DIR/test" -maxdepth 1 -name '*.aar' -printf '%f %s\n' 2>/dev/null | sort
  { find "$APP_RES" "$APP_ASSETS" -type f 2>/dev/null || true; } | sort | xargs -r sha1sum
} | sha1sum | cut -d' ' -f1 )
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$stamp" ] && [ -f "$RES_APK" ] && [ -d "$R_DIR" ] \
   && [ -f "$OUT/classes/.android-res-classes" ]; then
  echo "android-res: up to date"
  exit 0
fi
rm -f "$STAMP"

rm -rf "$EXPLODED" "$R_DIR"
mkdir -p "$EXPLODED" "$R_DIR" "$OUT/classes" "$OUT/test-classes"

# --- 1 + 2: unpack AARs and their classes --------------------------------------------------------
#        (the files taken from AARs last time are listed in target/aar/extracted-<scope>.txt and removed
#        first, so a class dropped by a newer library version does not linger in target/classes)
for scope in main test; do
  case $scope in main) classes="$OUT/classes" ;; test) classes="$OUT/test-classes" ;; esac
  list="$AAR_DIR/extracted-$scope.txt"
  if [ -f "$list" ]; then (cd "$classes" && xargs -r -d '\n' rm -f < "$list"); fi
  : > "$list"
  [ -d "$AAR_DIR/$scope" ] || continue
  for aar in "$AAR_DIR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$EXPLODED/$scope/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -Z1 "$jar" | grep -v '/$' >> "$list" || true
      unzip -q -o "$jar" -d "$classes"
    done
  done
done

# --- 3: make AAR resources digestible for aapt 1 --------------------------------------------------
#  a) <id name="x"/> (AGP 4+ writes it) -> <item type="id" name="x"/>
#  b) format="..." on a reference to a framework attribute inside <declare-styleable>
#     (constraintlayout 2.1+: <attr format="dimension" name="android:translationX"/>) -> no format
#  c) a percentage in <dimen> (material 1.6.0: "Fraction types not allowed")
#     -> <item type="dimen" format="fraction">
#  d) a forward reference "@id/x" in an XML file to an id declared further down (material 1.4.0
#     layouts) -> "@+id/x"
if [ -d "$EXPLODED/main" ]; then
  find "$EXPLODED/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$EXPLODED/main" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#"@id/#"@+id/#g'
fi

# --- 4: aapt -----------------------------------------------------------------------------------------
res_args=(-S "$APP_RES")   # first -S wins over the later ones (aapt 1 treats them as overlays)
packages=()
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
if [ -d "$EXPLODED/main" ]; then
  for dir in "$EXPLODED/main"/*/; do
    dir=${dir%/}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && packages+=("$pkg")
  done
fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  --extra-packages "$extra" \
  -F "$RES_APK"

touch "$OUT/classes/.android-res-classes"
echo "$stamp" > "$STAMP"
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs, $(find "$R_DIR" -name R.java | wc -l) R.java, $RES_APK"
