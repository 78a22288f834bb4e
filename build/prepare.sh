#!/usr/bin/env bash
# Build step run by Maven (generate-sources), argument: the target folder.
# 1. unpacks the AARs (target/aar-files to target/aars) and puts their classes on the class path (target/classes);
# 2. copies src/main/java, less the files named in excluded-sources.txt, to target/app-src;
# 3. links src/main/res with each AAR's res/ against Debian's framework-res.apk (aapt):
#    the R classes go to target/generated-sources/r, the resource apk to target/res.apk,
#    which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    # Debian's aapt (Android 10) reads no <id> tag, no format on a framework attribute
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # nor an @id that its layout declares further down
    [ -d "$dir/res" ] && find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done
for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
done

rm -rf "$target/app-src" && mkdir -p "$target/app-src"
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) \
  | LC_ALL=C comm -23 - <(grep -v '^#' "$root/excluded-sources.txt" | sed '/^$/d' | LC_ALL=C sort) > "$target/app-src.list"
tar -C "$root/src/main/java" -cf - -T "$target/app-src.list" | tar -C "$target/app-src" -xf -
if [ -d "$root/stubs/java" ]; then cp -r "$root/stubs/java/." "$target/app-src/"; fi

res=(-S "$root/src/main/res")
packages=com.calvotro.clover_app:com.calvotro.clover_cloud:com.calvotro.clover_common:com.calvotro.clhaze:me.imid.swipebacklayout.lib
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -A "$root/src/main/assets" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/res.apk"

# 4. builds the native stand-ins (stubs/native/<name>.c to target/native/lib<name>.so, loaded through JNA)
mkdir -p "$target/native"
for src in "$root"/stubs/native/*.c; do
  [ -f "$src" ] || continue
  lib="$target/native/lib$(basename "$src" .c).so"
  [ "$lib" -nt "$src" ] || gcc -shared -fPIC -O2 -o "$lib" "$src"
done

# 5. the cloud stand-in's TLS key and certificate for 127.0.0.1 (App Center sends only over HTTPS)
[ -f "$target/stand-in-tls.p12" ] || keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=127.0.0.1" -ext "SAN=ip:127.0.0.1,dns:localhost" -storetype PKCS12 \
  -keystore "$target/stand-in-tls.p12" -storepass stand-in -keypass stand-in >/dev/null 2>&1

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/res.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.calvotro.daysmatter
PROPS
