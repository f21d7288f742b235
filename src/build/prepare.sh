#!/bin/sh
# Build step run by Maven in generate-sources: unpacks the AARs, fetches the Cordova host sources,
# runs aapt for the resource table and R classes, builds the native stand-ins and writes Robolectric's config.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools
RES=""
PKGS=""
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "../$n.aar")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar/$n/classes.jar")
    [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
if [ ! -d $T/cordova/package/framework/src ]; then
  mkdir -p $T/cordova
  (cd $T/cordova && npm pack --silent cordova-android@10.1.2 >/dev/null && tar xzf cordova-android-10.1.2.tgz)
fi
PKGS="cn.lansatec.libproject:com.eldero.android.jssdklib:com.qualenex.directbank:uni.dcloud.io.uniplugin_richalert:com.android.jsbcmasterapp.governmentservices:org.apache.cordova$PKGS"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
J=${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" "$c" -o $T/native/lib$(basename "$c" .c).so
done
W=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$W/$T/resources.ap_
android_merged_manifest=$W/src/main/AndroidManifest.xml
android_merged_assets=$W/src/main/assets
android_custom_package=com.melvitix.mobile
P
