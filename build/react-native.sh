#!/usr/bin/env bash
# Puts React Native 0.50.4 (com.facebook.react:react-native, an AAR) into the local Maven repository.
# Maven Central stops at 0.20.1; the npm registry's react-native package ships the Android library
# as a Maven repository under android/. Run once before the Maven build (.ci/run does).
set -euo pipefail
v=0.50.4
[ -f ~/.m2/repository/com/facebook/react/react-native/$v/react-native-$v.aar ] && exit 0
d=$(mktemp -d)
(cd "$d" && npm pack -q "react-native@$v" >/dev/null && tar xzf "react-native-$v.tgz" "package/android/com/facebook/react/react-native/$v")
a="$d/package/android/com/facebook/react/react-native/$v"
mvn -B -q -ntp install:install-file -Dfile="$a/react-native-$v.aar" -DpomFile="$a/react-native-$v.pom"
rm -rf "$d"
