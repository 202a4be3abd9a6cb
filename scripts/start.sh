#!/usr/bin/env bash
# Starts the app on its Robolectric host: brings up the Parse server the app syncs with, then
# lets Robolectric create the Application from the manifest and the launcher activity, run the
# main looper and save a picture of the screen to target/screen.png (src/test/java/start/AppStart).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/parse-server.sh start
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
