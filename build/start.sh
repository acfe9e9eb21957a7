#!/usr/bin/env bash
# The app's start here: runs the stream server stand-in of stubs/, then MainActivity under
# Robolectric pointed at it, as a phone with internet would, and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
java stubs/StreamServer.java "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
bash build/fetch-aars.sh
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Doqtv.base.url="http://127.0.0.1:$port/"
