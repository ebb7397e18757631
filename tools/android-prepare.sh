#!/usr/bin/env bash
# Android "pre-compile" step for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in the generate-sources phase:
#   bash tools/android-prepare.sh <project.basedir> <project.build.directory> [extra R packages, ':' or ',' separated]
# Input : <build>/aar/main/*.aar  compile-scope AARs (transitive too), copied by dependency:copy-dependencies
#         <build>/aar/test/*.aar  test-scope AARs (androidx.test:monitor etc. that Robolectric brings)
# Output: <build>/classes/        classes.jar (+ libs/*.jar) of every main AAR, unpacked (compile + test class path)
#         <build>/test-classes/   classes.jar (+ libs/*.jar) of every test AAR, unpacked (test class path)
#         <build>/generated-sources/r/  R.java for the app package and for every library package that has an R
#         <build>/resources.ap_   binary resource APK (resources.arsc, res/, assets/, manifest) that Robolectric loads
# Needs : apt-get install -y aapt android-framework-res unzip
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$2
EXTRA_R_PACKAGES=${3:-}   # packages of the app's own sources that import <pkg>.R (former library modules)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets

die() { echo "android-prepare: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null 2>&1 || die "'$AAPT' not found; run: apt-get install -y aapt android-framework-res unzip"
command -v unzip >/dev/null 2>&1 || die "'unzip' not found; run: apt-get install -y unzip"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing; run: apt-get install -y android-framework-res"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
non_empty_dir() { [ -d "$1" ] && [ -n "$(find "$1" -type f -print -quit)" ]; }

app_pkg=$(manifest_package "$MANIFEST")
EXPLODED=$OUT/aar-exploded
rm -rf "$EXPLODED"
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes"

res_args=(-S "$APP_RES")          # app first: the first -S wins over the later (overlay) ones
asset_args=()
non_empty_dir "$APP_ASSETS" && asset_args+=(-A "$APP_ASSETS")
pkgs=()
add_pkg() {
  local p=$1 q
  [ -z "$p" ] || [ "$p" = "$app_pkg" ] && return 0
  for q in "${pkgs[@]+"${pkgs[@]}"}"; do [ "$q" = "$p" ] && return 0; done
  pkgs+=("$p")
}

# explode <aar> <class-output-dir> <main: 1|0>
explode() {
  local aar=$1 classes=$2 main=$3 dest j
  dest=$EXPLODED/$(basename "$aar" .aar)
  mkdir -p "$dest"
  unzip -q -o "$aar" -d "$dest"
  if [ -f "$dest/classes.jar" ]; then unzip -q -o "$dest/classes.jar" -d "$classes"; fi
  for j in "$dest"/libs/*.jar; do unzip -q -o "$j" -d "$classes"; done
  [ "$main" = 1 ] || return 0
  non_empty_dir "$dest/res" && res_args+=(-S "$dest/res")
  non_empty_dir "$dest/assets" && asset_args+=(-A "$dest/assets")
  # library code reads <library package>.R when its R.txt lists symbols (or it ships resources)
  if [ -s "$dest/R.txt" ] || non_empty_dir "$dest/res"; then
    add_pkg "$(manifest_package "$dest/AndroidManifest.xml")"
  fi
  return 0
}

for p in ${EXTRA_R_PACKAGES//[:,]/ }; do add_pkg "$p"; done

shopt -s nullglob
for aar in "$OUT"/aar/main/*.aar; do explode "$aar" "$OUT/classes" 1; done
for aar in "$OUT"/aar/test/*.aar; do explode "$aar" "$OUT/test-classes" 0; done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

GEN=$OUT/generated-sources/r
rm -rf "$GEN"
mkdir -p "$GEN"
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST"
     -I "$FRAMEWORK_RES"
     "${res_args[@]}"
     "${asset_args[@]+"${asset_args[@]}"}"
     "${extra[@]+"${extra[@]}"}"
     -J "$GEN"
     -F "$OUT/resources.ap_")
echo "android-prepare: ${cmd[*]}"
"${cmd[@]}"
echo "android-prepare: $(ls "$OUT"/aar/main/*.aar | wc -l) main AARs, $(ls "$OUT"/aar/test/*.aar 2>/dev/null | wc -l) test AARs, R packages: $app_pkg ${pkgs[*]+"${pkgs[*]}"}"
