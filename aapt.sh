#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling. Unpacks the AARs that Maven copied to target/aar and
# target/test-aar and puts their classes in target/classes and target/test-classes, since Maven
# puts no AAR on a class path. Then Debian's aapt makes R, for the app and for each library's
# package, and the resource package that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target

# unpack AAR CLASSES_DIR: unpacks the AAR beside itself and its classes into CLASSES_DIR
unpack() {
    mkdir -p "${1%.aar}" "$2"
    (cd "${1%.aar}" && jar xf "$1")
    (cd "$2" && jar xf "${1%.aar}/classes.jar")
}

res=() packages=""
for aar in "$target"/aar/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
for aar in "$target"/test-aar/*.aar; do
    unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.callanix.car.free
PROPS
