# Run by the pom: the aars' classes, then R, the resource apk and Robolectric's config from aapt.
set -e
t=$PWD/target c=$PWD/target/classes res="-S src/main/res" pk=
mkdir -p "$c/com/android/tools" "$t/r"
for a in "$t"/aar/*.aar; do
  d=${a%.aar}; unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$c"
  [ -d "$d/res" ] || continue
  grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
  res="$res -S $d/res" pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res --extra-packages "${pk#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/res.apk"
javac -nowarn -d "$c" $(find "$t/r" -name '*.java')
echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/res.apk" > "$c/com/android/tools/test_config.properties"
