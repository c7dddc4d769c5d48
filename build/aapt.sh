#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes go to target/classes, since Maven puts no AAR on a
# class path) and the apklibs (their sources go to target/generated-sources/apklib, a source root), then has Debian's aapt make R for the app and every AAR package, and the resource
# table that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/aar-classes $T/classes $T/generated-sources/aapt $T/test-classes/com/android/tools
# the AARs are unpacked anew whenever their set or any of them changed, so no stale class stays
list=$(ls -l --time-style=+%s $T/aar-files/*.aar $T/aar-files/*.apklib 2>/dev/null | awk '{print $5, $6, $7}')
if [ "$list" != "$(cat $T/aar/.list 2>/dev/null)" ]; then
  rm -rf $T/aar $T/aar-classes $T/generated-sources/apklib; mkdir -p $T/aar $T/aar-classes $T/generated-sources/apklib
  for f in $T/aar-files/*.apklib; do
    [ -f "$f" ] || continue
    d=$T/aar/$(basename "$f" .apklib); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    cp -r "$d"/src/. $T/generated-sources/apklib/
  done
  for f in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x "META-INF/*" -d $T/aar-classes 2>/dev/null || true
    done
  done
  echo "$list" > $T/aar/.list
fi
resdirs=() pkgs=()
for d in $T/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
cp -r $T/aar-classes/. $T/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.nd.app.factory.tbdx
PROPS
