#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs, compiles the app's and the
# libraries' resources with Debian's aapt2 (R classes + target/resources.ap_ for Robolectric),
# puts the AARs' classes where javac and kotlinc see them, and stages the sources that are in
# the build (src/main/java less build/excluded-sources.txt).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

pkgs=()
resdirs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar/$name"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$t/classes" -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ]; then
    [ -f "$d/res.flat.zip" ] || aapt2 compile --dir "$d/res" -o "$d/res.flat.zip"
    resdirs+=(-R "$d/res.flat.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# AARs that only the tests use (Robolectric's androidx.test): classes only
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$t/test-aar.jar" && { unzip -qo "$t/test-aar.jar" -d "$t/test-classes" -x 'META-INF/*.MF' 2>/dev/null || [ $? -eq 11 ]; }
done

extra=$(IFS=:; echo "${pkgs[*]}")
if [ ! -f "$t/resources.ap_" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$t/resources.ap_" | head -1)" ]; then
  rm -rf "$t/generated-sources/r" "$t/app-res.flat.zip" "$t/resources.ap_"; mkdir -p "$t/generated-sources/r"
  aapt2 compile --dir "$base/src/main/res" -o "$t/app-res.flat.zip"
  # later -R overlay earlier ones: the libraries first, the app's own resources last
  aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    --manifest "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" -R "$t/app-res.flat.zip" \
    --java "$t/generated-sources/r" --extra-packages "$extra" -o "$t/resources.ap_" 2>&1 | grep -v '^warn' || true
  [ -f "$t/generated-sources/r/com/mellaza/R.java" ]
  # the R classes are compiled once here, not with the sources: they are large and change only with res/
  find "$t/generated-sources/r" -name R.java > "$t/r-sources.txt"
  javac -nowarn -proc:none -encoding UTF-8 -d "$t/classes" @"$t/r-sources.txt"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.mellaza
PROPS

# stage the sources in the build
rm -rf "$t/staged-src"; mkdir -p "$t/staged-src"
cd "$base/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(grep -v '^#' "$base/build/excluded-sources.txt" | sed '/^$/d' | sed 's#^src/main/java/##') \
  | xargs cp --parents -t "$t/staged-src"
# stand-ins for outside libraries that no registry serves
if [ -d "$base/stubs/libs" ]; then cp -r "$base/stubs/libs/." "$t/staged-src/"; fi
