#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unzips the classes of the AARs that
# maven-dependency-plugin copied to target/aar (main ones into target/classes, test
# ones into target/test-classes), and links the app's resources with theirs by
# Debian's aapt into target/resources.ap_ (read by Robolectric), writing their R classes.
set -euo pipefail
shopt -s nullglob
res=(-S src/main/res)
packages=()
for scope in compile test; do
  out=target/classes
  [ $scope = test ] && out=target/test-classes
  mkdir -p $out
  for aar in target/aar/$scope/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    if [ $scope = compile ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.ap_ -J target/generated-sources/r
# The checked-in R classes stand for these two.
rm target/generated-sources/r/com/fenrevio/app/R.java
rm -f target/generated-sources/r/androidx/coordinatorlayout/R.java
