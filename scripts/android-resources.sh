#!/bin/bash
# Build step run by Maven (generate-sources): unpacks every AAR that
# copy-dependencies put in target/aars, puts their classes into
# target/classes, links src/main/res with the AARs' resources through
# Debian's aapt (R classes into target/generated-sources/r, the resource
# apk into target/resources.ap_, with the assets of the AARs and the app) and writes the test_config.properties
# that tells Robolectric where the manifest and the resources are.
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
	name="$(basename "$aar" .aar)"
	dir="$target/aar/$name"
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
		for jar in "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
		done
		# aapt 1 reads neither the <id> shorthand nor a format on a framework
		# attribute inside a styleable: spell them the older way.
		[ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
			-e 's/<id name=/<item type="id" name=/g' \
			-e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
	fi
	if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done

extra="$(IFS=:; echo "${packages[*]}")"
# aapt takes one assets folder: the AARs' assets, then the app's own on top.
rm -rf "$target/assets" && mkdir -p "$target/assets"
for dir in "$target"/aar/*/assets "$base/src/main/assets"; do
	[ -d "$dir" ] && cp -R "$dir/." "$target/assets/"
done
assets=(-A "$target/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M "$base/src/main/AndroidManifest.xml" -I "$framework" \
	-S "$base/src/main/res" "${res_args[@]}" \
	${extra:+--extra-packages "$extra"} \
	"${assets[@]}" \
	-J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=me.bradazo
PROPS
