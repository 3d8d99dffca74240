#!/usr/bin/env bash
# Stops the stand-in servers that stubs/start.sh started (by their pid files in target/stubs/).
root="$(cd "$(dirname "$0")/.." && pwd)"
run="$root/target/stubs"
for name in https prosody; do
    pidfile="$run/$name.pid"
    if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then
        pid="$(cat "$pidfile")"
        kill "$pid"
        for i in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f "$pidfile"
done
