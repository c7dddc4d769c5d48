#!/usr/bin/env bash
# Builds the stand-in of the native library apfSecurity (apfSecurity.c) with the machine's C
# compiler, for the machine's own architecture, into target/native/libapfSecurity.so. Tests load
# it through -Djava.library.path=target/native (surefire argLine).
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/native
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
src=stubs/jni/apfSecurity.c
lib=$out/libapfSecurity.so
if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
  cc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -o "$lib" "$src"
fi
