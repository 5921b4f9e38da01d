#!/usr/bin/env bash
# Makes R (the app's and every library's) and target/resources.ap_ with Debian's aapt:
# the app's res first, then each unpacked AAR's res.
set -euo pipefail
target=$1
mkdir -p src/main/assets
args=(-S src/main/res)
packages=()
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -A src/main/assets \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
