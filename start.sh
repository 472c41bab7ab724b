#!/bin/bash
# Starts the program under Robolectric (the host) with the stand-ins from stubs/: runs the
# scenario classes stubs/java/stubs/host/Start*.java, which print what the screen holds and
# what reached the native stand-in. Extra arguments go to Maven, e.g. -Dtest=StartGame.
cd "$(dirname "$0")"
exec mvn -q test -Dtest='Start*' -Dsurefire.failIfNoSpecifiedTests=false "$@"
