#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar-files onto the class path and
# turns src/main/res (with the AARs' res) into R classes and a resource package
# with Debian's aapt. Called by the build in generate-sources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  # androidx.test:monitor is needed by the tests only
  case "$name" in *.monitor-*|*.espresso-*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # an empty classes.jar makes unzip exit 11
    unzip -qo "$jar" -d "$classes" -x "META-INF/*" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(com.zalmevik.hitv.payment)
extra=$(IFS=:; echo "${packages[*]:-}")
# the app's assets, with the companion apps it ships under assets/vod (the account app and the
# wallet, which FileInstallUntils.checkoutAssestFiles reads): each an APK made from a manifest that
# names only its package and version. The wallet's code is the app's own, so its APK names the app.
rm -rf "$out/assets"
mkdir -p "$out/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
app_version() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" "$base/src/main/AndroidManifest.xml" | head -n 1; }
companion() {
  mkdir -p "$out/companion/$1" "$out/assets/vod/$1"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" android:versionCode="%s" android:versionName="%s"/>\n' \
    "$2" "$3" "$4" > "$out/companion/$1/AndroidManifest.xml"
  aapt package -f -M "$out/companion/$1/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/assets/vod/$1/$2.apk"
}
companion ACCOUNT com.zalmevik.hitv.hicloud.account 845 8.4.5
companion HIPAY com.zalmevik.hicloud.edca "$(app_version versionCode)" "$(app_version versionName)"
assets=(-A "$out/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# the stand-ins for the JNI libraries the code loads
bash "$base/stubs/native/build.sh" "$out"
