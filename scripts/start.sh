#!/usr/bin/env bash
# Runs the app under Robolectric from its launcher (or any activity), with the stand-in servers up:
#   scripts/start.sh [--component pkg/class] [--extra key=value]... [--shots DIR] [--settle S] [KEY...]
# KEYs are remote-control keys: UP DOWN LEFT RIGHT ENTER BACK MENU HOME, or any KEYCODE_ name;
# CONNECTIVITY_CHANGE sends the system's broadcast of a network change; CRASH lets a thread of the app
# die of an uncaught exception; START=pkg/class[?key=value&...]
# starts that activity with those extras, as another app would.
# START_OFFLINE=1 leaves the stand-in servers down (the code's offline path).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test
offline=()
[ -n "${START_OFFLINE:-}" ] && offline=(-Dstart.offline=1)
# the device's own tools (logcat, ping), as the tests have them
export PATH="$PWD/stubs/bin:$PATH"
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/stub-hosts \
  -Djavax.net.ssl.trustStore=stubs/server/data/tls.p12 -Djavax.net.ssl.trustStorePassword=stubserver \
  -Djava.library.path=target/native "${offline[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" start.AppStart "$@"
