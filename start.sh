#!/usr/bin/env bash
# Starts the app: the start-up log stand-in on 127.0.0.1, then StartApp, which plays the phone
# under Robolectric and prints what the app shows. Ends by itself and stops the stand-in.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-18080}
KEY=$(sed -n 's/.*GAME_KEY = "\(.*\)";/\1/p' src/main/java/com/drarotro/awgame/BuildConfig.java)
mvn -B -q test-compile
java stubs/server/logserver/AppStartupServer.java "$KEY" "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=StartApp -Dstart.port="$PORT"
