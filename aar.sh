#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips each AAR's classes into target/classes (androidx.test's
# into target/test-classes) and makes R for the app and the AARs with Debian's aapt.
set -euo pipefail
cd target
rm -rf aar-x && mkdir -p aar-x classes test-classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=classes; case $d in aar-x/androidx.test.*) out=test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  # The old support library that bga-banner's ViewPager needs redefines androidx core's attrs: its
  # classes are used, its resources are not.
  case $d in aar-x/com.android.support.*) continue ;; esac
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither android:lStar (API 31) nor <id name="..."/> in values.
    { grep -rl -e 'android:lStar' -e '<id name=' "$d/res" || true; } | xargs -r sed -i -e 's/<attr name="android:lStar"/<attr format="float" name="android:lStar"/' -e 's/android:lStar/android_lStar/g' -e 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
