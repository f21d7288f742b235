#!/bin/sh
# Build step run by Maven in generate-sources: unpacks the AARs, fetches the Cordova host sources,
# runs aapt for the resource table and R classes, builds the native stand-ins and writes Robolectric's config.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$name.aar")
    [ -f "$dir/classes.jar" ] && (cd $T/classes && jar xf "../aar/$name/classes.jar")
    [ -f "$dir/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$dir/res/values/values.xml"
  fi
  [ -d "$dir/res" ] && RES="$RES -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
if [ ! -d $T/cordova/package/framework/src ]; then
  mkdir -p $T/cordova
  (cd $T/cordova && npm pack --silent cordova-android@10.1.2 >/dev/null && tar xzf cordova-android-10.1.2.tgz)
fi
PKGS="cn.lansatec.libproject:com.eldero.android.jssdklib:com.qualenex.directbank:uni.dcloud.io.uniplugin_richalert:com.android.jsbcmasterapp.governmentservices:org.apache.cordova$PKGS"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
JDK=${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}
for src in stubs/native/*.c; do
  [ -f "$src" ] || continue
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" "$src" -o $T/native/lib$(basename "$src" .c).so
done
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.melvitix.mobile
P
