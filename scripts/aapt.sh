#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin, after copy-dependencies): unpacks the AARs that
# copy-dependencies put in target/aar/{runtime,test}, puts their classes on the class paths,
# makes R and the resource apk with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x

unpack() { # $1 = aar, $2 = classes dir
  local aar=$1 out=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    if [ -d "$out/res" ]; then # aapt v1 rejects what newer AARs write
      find "$out/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
         s{(<attr\b[^>]*>)}{my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge' {} +
      find "$out/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -x module-info.class META-INF/MANIFEST.MF -d "$2" 2>/dev/null || [ $? -eq 11 ]
  done
  return 0
}

res=() pkgs=()
for aar in $T/aar/runtime/*.aar; do
  unpack "$aar" $T/classes
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aar/test/*.aar; do
  [ -f "$T/aar/runtime/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valtavo.sandok
PROPS
