#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aars (classes into target/aar-classes)
# and runs Debian's aapt over the app's and the libraries' resources: R.java for red.maw.qq,
# zone.luo.draw and each library package, with constant ids, and the resource APK that
# Robolectric reads (named in target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar $T/aar-classes $T/generated-sources/r
mkdir -p $T/aar $T/aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=(zone.luo.draw)
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*'
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    # This aapt takes no <id name="x"/> in values; the same id written as an item it takes.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --ignore-assets "!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!*~:<dir>emoji" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# This aapt takes no asset names outside ASCII (the emoji category files); they go in as they are.
jar --update --no-manifest --file $T/resources.ap_ -C src/main assets/emoji
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=red.maw.qq
PROPS
