#!/usr/bin/env bash
# Unpacks the support library AARs and ViewPagerIndicator's apklib that Maven copied to
# target/aar, puts their classes into target/classes, and runs Debian's aapt: R for the app and
# for every library package, and target/albelor.ap_ (res and assets) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/generated-sources/apklib" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# ViewPagerIndicator: the app uses CirclePageIndicator alone (with PageIndicator, its interface)
for apklib in "$t"/aar/*.apklib; do
    dir="${apklib%.apklib}"
    [ -d "$dir" ] || unzip -qo "$apklib" -d "$dir"
    mkdir -p "$t/generated-sources/apklib/com/viewpagerindicator"
    cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$t/generated-sources/apklib/com/viewpagerindicator/"
    res_args+=(-S "$dir/res")
    packages+=(com.viewpagerindicator)
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -F "$t/albelor.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/albelor.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
