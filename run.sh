#!/bin/bash
# Builds the game and starts it in MicroEmulator's window on a 240x320 screen.
# Usage: ./run.sh              the game
#        ./run.sh demo [1|2]   the demo mode (ms-demoMode 2 unless given)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q package -DskipTests
mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
JAD=emulator/game.jad
if [ "${1:-}" = demo ]; then
   JAD=target/demo.jad
   { cat emulator/game.jad; echo "ms-demoMode: ${2:-2}"; echo "ms-demoUrl: http://localhost/demo"; } > "$JAD"
fi
XVFB=()
[ -n "${DISPLAY:-}" ] || XVFB=(xvfb-run -a)
exec "${XVFB[@]}" java -cp "$(cat target/cp.txt):target/classes:emulator" org.microemu.app.Main \
   --appclassloader system --device devices/240x320/device.xml --propertiesjad "$JAD" Main
