#!/usr/bin/env bash
# Called by Maven (generate-sources). Maven puts no AAR on a class path, so this unpacks the AARs
# that the dependency plugin copied, puts their classes on the class path, and links the app's
# resources with every AAR's into the resource apk that Robolectric loads, with Debian's aapt.
# Arguments: the target folder and the framework-res.apk to link against.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=$2
rm -rf "$target/aar/x"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# $1: main or test; $2: the classes folder their classes go to
unpack() {
  for aar in "$target/aar/$1"/*.aar; do
    dir=$target/aar/x/$1/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
  done
  rm -rf "$2/META-INF"
}
unpack main "$target/classes"
unpack test "$target/test-classes"

sources=()
packages=()
for dir in "$target"/aar/x/main/*; do
  [ -d "$dir/res" ] || continue
  # Debian's aapt rejects the short form <id name="x"/>.
  find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  sources+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sources[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valmelin.myassistant
PROPS
