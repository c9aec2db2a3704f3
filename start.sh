#!/usr/bin/env bash
# Starts the UV server stand-in, runs the app in Robolectric against it (AppLauncher prints the
# pager screen that the splash opens), then stops the server.
set -euo pipefail
cd "$(dirname "$0")"
port="${UV_PORT:-18765}"
java stubs/uvserver/UvServer.java "$port" &
server=$!
trap 'kill "$server"' EXIT
mvn -q test -Dtest=AppLauncher -Duv.port="$port"
