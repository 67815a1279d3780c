#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-files: their classes go into target/classes
# (androidx.test:monitor's into target/test-classes, pdfium's native PdfiumCore is left out for the one in stubs/),
# their res go with the app's res and assets through Debian's aapt into target/resources.ap_, which Robolectric reads.
# aapt makes R classes for the libraries' packages only: the committed R.java stays the app's R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r
res=() pkgs=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar) d=$T/aar/$n
  out=$T/classes; [[ $n == monitor-* ]] && out=$T/test-classes
  x=(); [[ $n == pdfium-* ]] && x=(-x com/shockwave/pdfium/PdfiumCore.class)
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -q -o "$j" -d $out "${x[@]}"; done
  fi
  if [ -d "$d/res" ]; then
    # four rules that let aapt v1 read these AARs' res
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -0 pdf \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
rm -f $T/generated-sources/r/com/valvadex/firstamexams/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valvadex.firstamexams\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
