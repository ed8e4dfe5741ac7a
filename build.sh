#!/bin/bash
# Android half of the build: library classes and resources out of the AARs, R from aapt, then the
# Kotlin of src/main/java and stubs/ with the synthetic-view plug-in. $1 is Maven's compile class path.
set -e
T=target; A=$T/aar; P=co.galrilor.android.plugin.proxycenter
rm -rf $T/classes $A/classes && mkdir -p $T/classes $A/classes $T/generated-sources/r
S="-S src/main/res"; X=""
for a in $A/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $A/classes
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S="$S -S $d/res"
  X="$X:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $S \
  --extra-packages ${X#:} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore \
  -Xnullability-annotations=@android.support.annotation:ignore -nowarn \
  -Xplugin=$T/kotlinc/kotlin-android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=$P -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
  -d $T/classes -cp "$1:$A/classes" src/main/java stubs $T/generated-sources/r
cp -r $A/classes/. $T/classes/
mkdir -p $T/test-classes/com/android/tools
# Robolectric's own AAR dependencies (androidx.test) go on the test class path only.
for a in $A/test/*.aar; do unzip -qo $a classes.jar -d $A/test/x && unzip -qo $A/test/x/classes.jar -d $T/test-classes; done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" $P > $T/test-classes/com/android/tools/test_config.properties
