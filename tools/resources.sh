#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with Debian's aapt (v1): writes the R classes of the
# app and of every package that reads them, the resource package Robolectric loads, and puts the
# AARs' classes on the class path. Usage: resources.sh <target dir>
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
res=$target/aar-res
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
app_packages=com.zennolix.app.glassifypro:dev.ralvirex.frames:dev.ralvirex.blueprint:unnamed

stamp=$target/resources.ap_
if [ -f "$stamp" ] && [ -z "$(find "$top/src/main/res" "$top/src/main/AndroidManifest.xml" "$0" "$aars"/*.aar -newer "$stamp" -print -quit)" ]; then
  exit 0
fi

mkdir -p "$target/classes" "$target/test-classes" "$res" "$gen"
packages=$app_packages
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name/
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  [ "$name" = monitor ] && classes=$target/test-classes
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ] || continue
  rm -rf "${res:?}/$name"
  cp -r "$dir"res "$res/$name"
  # aapt v1 rejects <id name=".."/>, formats on android: attrs in styleables and forward @id refs.
  find "$res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
    s/(<attr\s+[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"/$1/g;
    s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g;'
  if [ -f "$dir"R.txt ]; then
    mkdir -p "$res/$name/values"
    { echo '<resources>'
      awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' "$dir"R.txt
      echo '</resources>'; } > "$res/$name/values/aar_ids.xml"
  fi
  res_args+=(-S "$res/$name")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)
  [ -n "$package" ] && packages=$packages:$package
done

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zennolix.app.glassifypro
PROPS
