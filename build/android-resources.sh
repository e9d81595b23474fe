#!/usr/bin/env bash
# Build step run by maven-antrun (generate-sources): unpacks the AAR dependencies' classes into
# target/classes, unpacks the viewpagerindicator apklib (source + res), and runs Debian's aapt to
# make the R classes and target/resources.ap_, which Robolectric loads through test_config.properties.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x" "$T/vpi"
res_args=(-S src/main/res)
pkgs=com.sysabex.view
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$T/classes" -x "META-INF/*" || [ $? = 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
for apklib in "$T"/aars/*.apklib; do
  [ -f "$apklib" ] || continue
  if [ ! -d "$T/vpi/res" ]; then
    unzip -qo "$apklib" -d "$T/vpi"
    # the platform's LinearLayout now has this method as protected; a private one no longer compiles
    sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
      "$T/vpi/src/com/viewpagerindicator/IcsLinearLayout.java"
  fi
  res_args+=(-S "$T/vpi/res")
  pkgs="$pkgs:com.viewpagerindicator"
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" --auto-add-overlay --extra-packages "$pkgs"
rm -f "$T/generated-sources/r/com/sysabex/twellness/Manifest.java"  # the committed Manifest.java stays
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sysabex.twellness
PROPS
