#!/usr/bin/env bash
# Android libraries come as .aar files, which Maven can't put on a classpath. For every artifact in
# the dependency tree whose POM says <packaging>aar</packaging>, this fetches the .aar and writes
# its classes.jar (with any libs/*.jar merged in) beside it as <artifact>-<version>.jar.
# Run it before any other mvn goal: bash build/fetch-aars.sh
set -euo pipefail
cd "$(dirname "$0")/.."
repo=$(mvn -q -B help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed "s/\x1b\[[0-9;]*m//g")
work=target/aar-fetch
mkdir -p "$work"
mvn -q -B dependency:tree -DoutputFile="$PWD/$work/tree.txt" -DoutputType=text
deps=""
todo=()
for coord in $(sed -E 's/^[| +\\-]*//; s/ .*//' "$work/tree.txt" | sort -u); do
  IFS=: read -r g a t v _ <<<"$coord"
  [ -n "${v:-}" ] || continue
  dir="$repo/${g//.//}/$a/$v"
  [ -f "$dir/$a-$v.jar" ] && continue
  grep -q '<packaging>aar</packaging>' "$dir/$a-$v.pom" 2>/dev/null || continue
  deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
  deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  todo+=("$dir/$a-$v")
done
[ ${#todo[@]} -eq 0 ] && exit 0
cat > "$work/pom.xml" <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aar-fetch</artifactId>
<version>1</version><packaging>pom</packaging><dependencies>$deps</dependencies></project>
POM
mvn -q -B -f "$work/pom.xml" -Dmaven.ext.class.path=none dependency:resolve
for base in "${todo[@]}"; do
  tmp=$(mktemp -d)
  unzip -q -o "$base.aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  mkdir -p "$tmp/merged"
  for j in "$tmp"/libs/*.jar "$tmp/classes.jar"; do
    [ -f "$j" ] && (cd "$tmp/merged" && unzip -q -o "$j")
  done
  rm -rf "$tmp/merged/META-INF/MANIFEST.MF"
  jar --create --file "$base.jar" -C "$tmp/merged" .
  rm -rf "$tmp"
done
