#!/usr/bin/env bash
# Starts the stub company server (stubs/server) and the app from SplashActivity in Robolectric,
# printing the texts of every screen it reaches (the last one also as target/screen.png).
# Steps, separated by ';', are done in order on the current screen (type:, click:, tap:, pick:, draw:, menu:, back; see README):
#   ./start.sh "type:edit_server_address=127.0.0.1:8080; type:edit_company_code=1000; click:btn_search"
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
python3 stubs/server/server.py "$PORT" >/dev/null &
server=$!
trap 'kill $server' EXIT
mvn -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps="${1:-}"
