#!/usr/bin/env bash
# Writes R.java for the app and for every Android library on the classpath, and the resource apk
# that Robolectric loads, with one aapt call; then the test config that points Robolectric at them.
# Called by Maven in generate-sources: build/gen-r.sh <target dir> <generated sources dir>
set -euo pipefail
target=$1 gen=$2
res_dir=$target/aar-res
rm -rf "$res_dir" "$gen"
mkdir -p "$res_dir" "$gen"
args=() pkgs=()
for jar in $(tr ':' '\n' < "$target/classpath.txt"); do
  aar=${jar%.jar}.aar
  [ -f "$aar" ] || continue
  out=$res_dir/$(basename "${jar%.jar}")
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$out" 2>/dev/null || true
  [ -d "$out/res" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # aapt v1 knows neither <id/> elements nor the API 31 attribute android:lStar.
  find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' {} +
  args+=(-S "$out/res")
done
[ -d src/main/res ] && args=(-S src/main/res "${args[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.example | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -J "$gen" \
  --extra-packages "$extra" -F "$target/resources.ap_"
config=$target/test-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example
PROPS
