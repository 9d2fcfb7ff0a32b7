#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied, puts their classes where javac and Surefire
# look, and links the app's and the libraries' resources with aapt v1: R classes and the resource
# APK that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # unpack AAR-folder classes-folder
  for aar in "$1"/*.aar; do
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects some forms that newer tools write.
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
      # forward @id references need every @+id of the library declared up front
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sed 's|@+id/||' | sort -u || true)
      if [ -n "$ids" ]; then
        mkdir -p "$dir/res/values"
        { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } \
          > "$dir/res/values/aapt_ids.xml"
      fi
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

args=()
packages=()
for dir in "$target"/aar/unpacked/*; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.apk"
