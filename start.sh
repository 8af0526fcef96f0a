#!/usr/bin/env bash
# Starts the program: the stub server (on the port given, 8765 by default), then the app under
# Robolectric as Android starts it (MyApplication, then the manifest's launcher activity, Splash),
# whose real flow runs until HomeActivity shows; prints that screen and its controls, then stops
# the server.
set -euo pipefail
cd "$(dirname "$0")"
port=${1:-8765}
java stubs/server/StubServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
until (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; do kill -0 $server; sleep 0.5; done
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
