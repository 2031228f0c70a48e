#!/bin/sh
# Stand-in Discord for a run: serves the Discord IPC at the first path HillsDiscord tries
# ($XDG_RUNTIME_DIR, else $TMPDIR, else /tmp, + /discord-ipc-0) on a raw pseudo-terminal.
# Usage: stubs/discord.sh CLASSPATH [LOG]   (CLASSPATH: stubs classes + gson; LOG: default stderr)
# socat keeps serving when the mod closes and reopens the file; should it end, the loop restarts it.
link="${XDG_RUNTIME_DIR-${TMPDIR-/tmp}}/discord-ipc-0"
export CLASSPATH="$1"
trap 'kill $pid 2>/dev/null; wait $pid; exit 0' INT TERM
while :; do
    socat PTY,link="$link",raw,echo=0 EXEC:"java standin.discord.DiscordStandIn${2:+ $2}" & pid=$!
    wait $pid
    sleep 1
done
