#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files into target/aar, puts their classes into
# target/classes, and links the app's resources with theirs using Debian's aapt: R.java for the app, for com.jh.zc.weather.actuals and for every library package
# into target/generated-sources/r, and the resource package target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
out=target/generated-sources/r
mkdir -p target/classes
for f in target/aar-files/*.aar; do
  dir=target/aar/$(basename "$f" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d target/classes
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
  done
done
mkdir -p "$out"
res_args=(-S src/main/res)
packages=com.jh.zc.weather.actuals
for lib in target/aar/*/; do
  [ -f "$lib/AndroidManifest.xml" ] || continue
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)"
  [ -d "$lib/res" ] || continue
  # aapt v1 reads no <id name=".."/> element: write it the older way in the unpacked copy
  find "$lib/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  res_args+=(-S "$lib/res")
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$out" -F target/resources.ap_ --extra-packages "$packages"
