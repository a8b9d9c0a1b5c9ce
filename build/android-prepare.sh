#!/bin/bash
# Turns the AARs in target/aars into: classes in target/classes, R classes (app + every library
# package + ir.coffee20.coffee20), target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; JETIFIER_CP=$2; T=${3:-target}
cd "$BASE"
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.pritator.zarinordering; EXTRA_PKGS=ir.coffee20.coffee20
rm -rf $T/classes $T/aar $T/gen $T/jetified   # fresh target/classes: no stale library classes, app code recompiled against the new R
mkdir -p $T/aar $T/gen $T/jetified $T/classes/com/android/tools

# 1. jetify AARs that still use the old support library (android.support.* -> androidx.*)
JET_ARGS=()
for f in $T/aars/*.aar; do
  case $(basename "$f") in androidx.*) continue;; esac   # androidx.core legitimately keeps android.support.v4.os.ResultReceiver
  unzip -p "$f" classes.jar > $T/jetified/probe.jar
  if [ "$(unzip -p $T/jetified/probe.jar | grep -ac 'android/support/')" != 0 ]; then
    JET_ARGS+=("$f" "$T/jetified/$(basename "$f")")
  fi
done
rm -f $T/jetified/probe.jar
if [ ${#JET_ARGS[@]} -gt 0 ]; then
  echo "jetifying: ${JET_ARGS[*]}"
  java -cp "$JETIFIER_CP" build/Jetify.java "${JET_ARGS[@]}"
fi

# 2. unpack each AAR; its classes (and libs/*.jar) go into target/classes, which is on every class path
RES_ARGS=(-S src/main/res)
for f in $T/aars/*.aar; do
  [ -f "$T/jetified/$(basename "$f")" ] && f=$T/jetified/$(basename "$f")
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  EXTRA_PKGS="$EXTRA_PKGS:$pkg"
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand (newer AARs use it): rewrite to <item type="id">
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done

# 3. aapt: R.java for the app package and every extra package, plus the binary resource apk
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW "${RES_ARGS[@]}" -A src/main/assets \
  --extra-packages "$EXTRA_PKGS" -J $T/gen -F $T/resources.ap_
{ set +x; } 2>/dev/null

# 4. compile the R classes (final constants: app code may switch on R.id.*)
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)

# 5. Robolectric build-system integration (binary resources mode)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=$APP_PKG
PROPS
