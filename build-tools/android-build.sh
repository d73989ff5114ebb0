#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes; androidx.test's on the test class path) and runs Debian's aapt over the app's
# and the libraries' resources: R.java for every package and the resource apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
work=$target/aar
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-aar-classes"

res_args=()
packages=com.zentatia.widget
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # aapt v1 knows no <id name="x"/> shorthand
    if [ -d "$dir/res/values" ]; then
      sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
    fi
  fi
  classes=$target/classes
  case "$name" in monitor-*|espresso-*) classes=$target/test-aar-classes;; esac
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.copied" ]; then
    (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF/*.kotlin_module 2>/dev/null || true)
    touch "$dir/.copied"
  fi
  case "$name" in monitor-*|espresso-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" \
  --extra-packages "$packages" \
  -J "$gen" -F "$target/resources.ap_"
