#!/bin/sh
# Starts the stand-in for the app's server (which can't be had here) as its own process:
# stubs/server/run.sh [port]   (default 8088, the port of server_url in res/values/config.xml)
cd "$(dirname "$0")/../.." && exec mvn -B -q test-compile exec:java -Dexec.mainClass=stubs.server.StubServer \
  -Dexec.classpathScope=test -Dexec.arguments="${1:-8088}"
