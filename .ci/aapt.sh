#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars), puts their classes
# on the class path (target/classes, target/test-classes) and runs aapt over the app's res/
# and theirs, which writes every R class to target/generated-sources/r and target/resources.ap_.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=com.razorpay
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  out=$T/classes; case "$aar" in $T/test-aars/*) out=$T/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = "$T/classes" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
