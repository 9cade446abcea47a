#!/usr/bin/env bash
# Compiles src/main/AndroidManifest.xml and src/main/res/ with the resources of every AAR into
# app/target/resources.ap_, writes the R classes of the app, of com.peltero.base and
# com.peltero.libwidget and of each AAR package with resources, and points Robolectric at the
# result through com/android/tools/test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$top/aars/target/aars
out=$top/app/target
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$out/generated-test-resources/com/android/tools"
res=(-S "$top/src/main/res")
pkgs=(com.peltero.base com.peltero.libwidget)
for d in "$aars"/*/; do
  [ -s "$d/R.txt" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.peltero.wallet
PROPS
