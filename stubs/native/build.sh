#!/usr/bin/env bash
# Builds each stubs/native/<name>.c (the stand-ins for the JNI libraries the code loads) into
# <build dir>/native/lib<name>.so with the machine's gcc and the JDK's JNI headers. Called by
# scripts/prepare-android.sh; the tests find the libraries through -Djava.library.path.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:?build dir}/native
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for src in "$here"/*.c; do
  [ -e "$src" ] || continue
  lib="$out/lib$(basename "$src" .c).so"
  if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$src" -lpthread
  fi
done
