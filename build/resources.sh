#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and links the app's resources with theirs (aapt v1),
# writing R classes and the resource package that Robolectric reads.
set -euo pipefail
T=target
rm -rf $T/aarx $T/generated-sources/r && mkdir -p $T/aarx $T/classes $T/test-classes $T/generated-sources/r
unpack() { # $1 = folder of AARs, $2 = class output
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aarx/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
    echo "$d" >> $T/aarx/$(basename "$1").list
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
res=(); pkgs=()
for d in $(sort $T/aarx/aar.list); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
    's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr[^>]*name="android:[^"]+")\s*format="[^"]*"/$1/g; s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")/$1$2/g' {} +
  find "$d/res" -name '*.xml' ! -path '*values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.braberel.ecommerce
P
