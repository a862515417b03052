#!/bin/sh
# Unpacks the aar dependencies for javac and runs aapt: R for the app, the aars and the DSS module,
# and the resource apk that Robolectric reads.
set -e
target="$1"; fwres="$2"
mkdir -p "$target/classes" "$target/generated-sources/r"
extra="com.android.business.dataadaptermodule"
res=""
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra="$extra:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$fwres" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the first commit holds com.norsaro.Manifest (the permission that the manifest declares)
rm -f "$target/generated-sources/r/com/norsaro/Manifest.java"
