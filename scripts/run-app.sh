#!/usr/bin/env bash
# Starts the transit server stand-in (stubs/transit-server) on 127.0.0.1 with two JSON files, then
# runs the app in Robolectric from its launcher activity (src/run/java/.../AppRun.java) with both
# server URLs pointed at the stand-in. Each window the run shows is saved as target/run-*.png.
# Usage: bash scripts/run-app.sh [CONFIG.json [DATA.json]]
#   PORT=8765 by default; RUN_LOCATION=LAT,LON is the device's location (default 40.0030,-83.0010).
set -euo pipefail
cd "$(dirname "$0")/.."
CONFIG=${1:-src/main/res/raw/routeconfig.json}
DATA=${2:-stubs/transit-server/busdata.json}
PORT=${PORT:-8765}
bash scripts/install-apt.sh
java stubs/transit-server/transit/TransitServer.java "$CONFIG" "$DATA" "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
rm -f target/run-*.png
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Dbetternextbus.configUrl="http://127.0.0.1:$PORT/config" \
  -Dbetternextbus.dataUrl="http://127.0.0.1:$PORT/data" \
  -Drun.location="${RUN_LOCATION:-40.0030,-83.0010}"
ls target/run-*.png
