#!/usr/bin/env bash
# Builds the Android side that Maven can't: unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes.jar into target/classes (test-only ones into
# target/test-classes), and runs Debian's aapt over the app's and the AARs' res folders, giving
# target/res.apk (read by Robolectric) and the R classes in target/r.
set -euo pipefail
cd "$(dirname "$0")/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf aar && mkdir -p aar r classes test-classes
res=() packages=()
for file in aars/main/*.aar aars/test/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "aar/$name" ] && continue
  out=classes; [[ $file == aars/test/* ]] && out=test-classes
  unzip -qo "$file" -d "aar/$name"
  [ -f "aar/$name/classes.jar" ] && unzip -qo "aar/$name/classes.jar" -d "$out"
  if [ "$out" = classes ] && [ -n "$(ls -A "aar/$name/res" 2>/dev/null)" ]; then
    # Debian's aapt rejects <id name=…/> in values: it takes <item type="id" name=…/>.
    [ -f "aar/$name/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "aar/$name/res/values/values.xml"
    res+=(-S "aar/$name/res")
    packages+=("$(grep -o 'package="[^"]*"' "aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$framework" \
  -S ../src/main/res "${res[@]}" -J r -F res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
