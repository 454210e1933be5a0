#!/usr/bin/env bash
# Starts the score server stand-in and the game in MicroEmulator's window; closing the window
# stops both. On a machine without a display: xvfb-run -a bash run.sh
set -e
cd "$(dirname "$0")"
port=${SCORE_PORT:-8099}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/ScoreServer.java "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
  org.microemu.app.Main --resizableDevice 176 204 FeetandFalling_M2
