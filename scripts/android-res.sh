#!/usr/bin/env bash
# Android resources + AAR classes without Gradle/AGP. Run by exec-maven-plugin (generate-sources)
# after dependency:copy-dependencies put every AAR in target/aars/<scope>/.  Args: BASEDIR APP_PACKAGE
set -euo pipefail
BASE=$(cd "$1" && pwd); APP_PACKAGE=$2; T=$BASE/target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml; STAMP=$T/android-res.stamp
trap 'rm -rf "$T/aars"' EXIT   # copy-dependencies never deletes: no stale AAR survives a pom change

# 1. Debian's aapt (v1) and the API 29 framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "[android-res] installing aapt android-framework-res" >&2
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
# up to date when nothing that feeds aapt changed since the last run
if [ -f "$STAMP" ] && [ -f "$T/classes/${APP_PACKAGE//.//}/R.class" ] && [ -z "$(find "$BASE/pom.xml" "$0" \
     "$MANIFEST" "$BASE/src/main/res" "$BASE/src/main/assets" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# 2. unpack: classes.jar + libs/*.jar -> target/classes (test-scope AARs such as
#    androidx.test:monitor -> target/test-classes); res/ -> target/aar-res/<aar>
EXP=$T/aar-exploded
rm -rf "$EXP" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
mkdir -p "$EXP" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
PACKAGES=(); LIBRES=()
for aar in "$T"/aars/*/*.aar; do
  dest=$T/classes; case $aar in */aars/test/*) dest=$T/test-classes;; esac
  name=$(basename "$aar" .aar); x=$EXP/$name
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi; done
  rm -f "$dest/META-INF/MANIFEST.MF"
  # a library whose R.txt is not empty needs its own R class
  [ -s "$x/R.txt" ] && PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$T/aar-res/$name"; LIBRES+=("$(cat "$x/R.txt" 2>/dev/null | wc -l) $T/aar-res/$name")
  fi
done

# 3. make the AARs' res (written for aapt2 and API 33+) digestible for aapt 1 + API 29
for entry in "${LIBRES[@]}"; do
  r=${entry#* }
  find "$r" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} +  # API 30+ qualifiers
  # android:lStar (API 31) -> local attr android_lStar: R.styleable.*_android_lStar keeps its name
  { grep -rl 'name="android:lStar"' "$r" || true; } |
    xargs -r sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +  # forward @id refs
  # <macro name="m">v</macro> (aapt2 only): inline v at every @macro/m, then drop the macros
  macros=$(grep -rhs '<macro name=' "$r"/values*/ || true)
  if [ -n "$macros" ]; then
    printf '%s\n' "$macros" |
      sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' > "$r.sed"
    for _ in 1 2 3; do { grep -rl '@macro/' "$r" || true; } | xargs -r sed -i -f "$r.sed"; done
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i '/<macro name=/d' {} +
  fi
done

# 4. aapt: -S order is precedence (first wins): app, then each library before its
#    dependencies (a library's R.txt includes its dependencies' symbols: biggest first)
RES_ARGS=(-S "$BASE/src/main/res")
while read -r _ dir; do RES_ARGS+=(-S "$dir"); done < <(printf '%s\n' "${LIBRES[@]}" | sort -rn)
# com.google.android.gms.maps: its R.java is in src/main/java with its own ids
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -vx -e "$APP_PACKAGE" -e com.google.android.gms.maps | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" --custom-package "$APP_PACKAGE" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -proc:none -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"

# 5. Robolectric's build-system API (4.18.1 reads exactly these three keys)
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$T/resources.ap_" "$APP_PACKAGE" > "$T/test-classes/com/android/tools/test_config.properties"

# 6. self-signed certificate (SAN monitoring.example, api.example) + trust store for the HTTPS tests
TLS=$T/tls; KT=(-storetype PKCS12 -storepass changeit)
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  keytool -genkeypair -alias monitoring -keyalg RSA -keysize 2048 -validity 3650 -dname CN=monitoring.example \
    -ext SAN=dns:monitoring.example,dns:api.example "${KT[@]}" -keystore "$TLS/server.p12" -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias monitoring "${KT[@]}" -keystore "$TLS/server.p12" -file "$TLS/server.pem" 2>/dev/null
  keytool -importcert -noprompt -alias monitoring -file "$TLS/server.pem" "${KT[@]}" -keystore "$TLS/truststore.p12" 2>/dev/null
fi
touch "$STAMP"
echo "[android-res] $(ls "$EXP" | wc -l) AARs; R classes for $APP_PACKAGE:$EXTRA" >&2
