#!/usr/bin/env bash
# Unpacks the AARs that aars.xml copied to TARGET/aar and links their resources with the app's in
# one aapt run: R.java for the app and each library package, and the resource APK and test
# configuration that Robolectric loads. Usage: link-resources.sh TARGET
set -euo pipefail
cd "$(dirname "$0")"
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
gen="$target/generated-sources/r"
config="$target/test-config/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen" "$config"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
# The app keeps its own bralevia.hindi.jokes.Manifest; aapt's copy would clash with it.
rm -f "$gen/bralevia/hindi/jokes/Manifest.java"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=bralevia.hindi.jokes
PROPS
