#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs in target/aar onto the class path and compiles
# the app's resources with theirs into target/resources.ap_ and the compiled R classes, and
# writes Robolectric's config.
set -e
T=$(pwd)/target
rm -rf $T/aar-x $T/r && mkdir -p $T/aar-x $T/r $T/classes $T/test-classes/com/android/tools
res= assets= pkgs=
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  case $a in */monitor-*|*/espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  if [ -d $d/res ]; then
    # aapt 1 reads neither <id name=""/> nor a format on android: attrs, nor forward @id/ references.
    find $d/res -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
      's/<id name=/<item type="id" name=/g; s/(<attr) format="[^"]*" (name="android:)/\1 \2/g'
    find $d/res -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
    res="$res -S $d/res"
  fi
  [ -d $d/assets ] && assets="$assets -A $d/assets"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r --extra-packages ${pkgs#:} -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=id.quavelor.rapordigitalmadrasah
P
