#!/usr/bin/env bash
# Puts the androidx AARs that Maven copied into target/aar on the class paths (main ones into
# target/classes, test ones into target/test-classes), then runs Debian's aapt over src/main/res and
# the AARs' resources: it writes R.java for the app's and the libraries' packages and the resource
# package that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
t=target
rm -rf $t/aar/x $t/generated-sources/r && mkdir -p $t/aar/x $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=pdb.app.base:pdb.app.billing:pdb.app.wording:pdb.app.user
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in $t/aar/$kind/*; do
    if [ "${a%.jar}" != "$a" ]; then unzip -qo "$a" -d $out; continue; fi
    d=$t/aar/x/$(basename "$a" .aar) && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    [ -s "$d/R.txt" ] || continue
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    # aapt 1 reads neither aapt2's <id name=".."/> nor android:lStar (newer than Android 10's framework).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $pkgs
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: the lStar attribute stands in for it.
find $t/generated-sources/r -name R.java -exec sed -i \
  's/^\( *public static final int ColorStateListItem_\)lStar=\([0-9]*\);$/&\n\1android_lStar=\2;/' {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=pdb.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
