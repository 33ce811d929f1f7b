#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar: its classes into target/classes (the test-only
# androidx.test ones into target/test-libs, on the test class path), then links the app's resources
# and theirs with aapt into R classes (target/generated-sources/r) and target/resources.ap_, which
# Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-libs $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$t/classes; case $aar in */androidx.test.*) out=$t/test-libs;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out && rm -rf $out/META-INF
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r ${extra:+--extra-packages $extra} -F $t/resources.ap_
