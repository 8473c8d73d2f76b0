#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path), then runs Debian's aapt
# to make R for the app and for every library that has resources.
set -e
T="$1"; B="$2"
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); pkgs=()
for a in "$T"/aar-files/*.aar "$T"/aar-test-files/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d="$T/aar/$n"
  [ -d "$d" ] && continue
  mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
  if [ -e "$T/aar-files/$n.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$out" && unzip -qo "$j" -x 'META-INF/*'); done
  [ -e "$T/aar-files/$n.aar" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
