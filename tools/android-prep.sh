#!/usr/bin/env bash
# Prepares an old-style Android app for plain javac + Robolectric (binary resources) under Maven.
# Copied from the tested recipe. Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aar/main/*.aar   AARs of scope compile/runtime  -> classes into target/classes, res/ to aapt
#   target/aar/test/*.aar   AARs of scope test only        -> classes into target/test-classes
# Usage: android-prep.sh <project.basedir> <project.build.directory>
# Produces:
#   target/generated-sources/r/**/R.java   R for the app package and every AAR package that has resources
#   target/resources.ap_                   resources compiled by aapt (resources.arsc + binary XML)
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
base=$(cd "$1" && pwd); out=$2
manifest=${ANDROID_MANIFEST:-$base/src/main/AndroidManifest.xml}
res=${ANDROID_RES:-$base/src/main/res}
assets=${ANDROID_ASSETS:-$base/src/main/assets}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "android-prep: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: no $framework; run: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: no unzip; run: apt-get install -y unzip" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

res_args=(); lib_pkgs=()
for scope in main test; do
  if [ $scope = main ]; then dest=$out/classes; else dest=$out/test-classes; fi
  mkdir -p "$dest"
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/x/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      lib_pkgs+=("$(pkg_of "$dir/AndroidManifest.xml")")
    fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
asset_args=(); [ -d "$assets" ] && asset_args=(-A "$assets")
extra=()
if [ ${#lib_pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${lib_pkgs[@]}" | sort -u | paste -sd: -)")
fi
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" -S "$res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_" "${extra[@]}"

cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$manifest"
  echo "android_merged_resources=$res"
  [ -d "$assets" ] && echo "android_merged_assets=$assets"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$(pkg_of "$manifest")"
} > "$cfg/test_config.properties"
echo "android-prep: R for $(pkg_of "$manifest") ${extra[*]:-}; ${#res_args[@]} -S args from AARs"
