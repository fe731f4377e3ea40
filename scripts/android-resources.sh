#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - unpacks each AAR that Maven copied to target/aar and puts its classes.jar (and libs/*.jar) into target/classes, so the
#    compilers and the tests see the library classes;
#  - rewrites what aapt 1 rejects in the AARs' resources: the `<id name="x"/>` short form and
#    formats given to android: attributes in values, and ids that a layout names before it
#    declares them;
#  - moves the classes of AARs built on the old support library to AndroidX (jarjar);
#  - runs Debian's aapt once: R.java for the app and for each library package, and the
#    packaged resources Robolectric reads (binary resources mode);
#  - writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$root/target}"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/android" \
         "$target/android-test-config/com/android/tools"

for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
done

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ -f "$dir/classes.jar" ] && grep -aq "android/support/" <(unzip -p "$dir/classes.jar"); then
        # a library built on the old support library: its references move to AndroidX
        java -cp "$target/tools/jarjar.jar:$target/tools/asm.jar:$target/tools/asm-commons.jar:$target/tools/asm-tree.jar" \
            org.pantsbuild.jarjar.Main process "$root/scripts/support-to-androidx.rules" "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        for values in "$dir"/res/values*/*.xml; do
            [ -f "$values" ] && sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$values"
        done
        # aapt 1 wants @+id/ where a layout names an id before declaring it
        for layout in "$dir"/res/layout*/*.xml; do
            [ -f "$layout" ] && sed -i -E 's#"@id/#"@+id/#g' "$layout"
        done
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done

rm -rf "$target/classes/META-INF"

assets="$root/src/main/assets"
asset_args=()
if [ -d "$assets" ]; then asset_args=(-A "$assets"); else mkdir -p "$target/android/assets"; assets="$target/android/assets"; fi

extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" "${asset_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

cat > "$target/android-test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=org.lornelia.MIAN
EOF
