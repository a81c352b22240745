#!/usr/bin/env bash
# Run by Maven at generate-sources, from the project root, after the AARs are copied to target/aar:
# puts each AAR's classes into target/classes, makes R.java and the resource package with aapt, and
# makes the update stand-in's self-signed key pair for updates.example.
set -euo pipefail
res=(-S src/main/res) pkgs=()
for aar in target/aar/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" target/classes && (cd "$dir" && jar xf "../../../$aar")
  [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "../../$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
[ -f target/updates.p12 ] || keytool -genkeypair -alias updates -keyalg RSA -validity 3650 \
  -dname CN=updates.example -ext SAN=dns:updates.example -storetype PKCS12 \
  -keystore target/updates.p12 -storepass changeit -keypass changeit
