#!/bin/bash
# Run by Maven (generate-sources) after dependency:copy-dependencies has put every AAR in target/aars.
# AAR classes (+ libs/*.jar) and the library R classes go to target/classes; app + AAR resources are
# linked by aapt into target/resources.ap_, which Robolectric reads (binary resources, manifest too).
set -euo pipefail
[ -x /usr/bin/aapt ] && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; }
T=target; C=$T/classes; mkdir -p $C $T/aar $T/r
res=(); pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $C; done
  [ -d $d/res ] || continue; res+=(-S $d/res)
  find $d/res -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +  # aapt1 lacks <id/>
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/r \
  --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
# The committed, hand-kept R.java is compiled instead of aapt's: check that every id pinned in
# public.xml came out of aapt with the value R.java has.
ids() { awk '/static final class/{c=$5} /public static int /{gsub(/[=;]/," ");print c"."$4,$5}' $1 |
  while read k v; do echo $k $((v)); done | sort; }
R=com/bellador/campesinast/R.java
sed -n 's/.*<public type="\([a-z]*\)" name="\([^"]*\)".*/\1.\2/p' src/main/res/values/public.xml | tr . _ |
  sed 's/_/./' | sort | join - <(ids $T/r/$R) | join -a1 - <(ids src/main/java/$R) |
  awk '$2!=$3{print "aapt.sh: id differs from R.java:",$0;e=1}END{exit e}' >&2
rm $T/r/$R
javac -nowarn -d $C $(find $T/r -name R.java)
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
