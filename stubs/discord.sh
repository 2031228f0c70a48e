#!/bin/sh
# Stand-in Discord for a run: serves the Discord IPC at the first path HillsDiscord tries
# ($XDG_RUNTIME_DIR, else $TMPDIR, else /tmp, + /discord-ipc-0) as a Unix domain socket.
# Usage: stubs/discord.sh CLASSPATH [LOG]   (CLASSPATH: stubs classes + gson; LOG: default stderr)
# socat starts one stand-in for each connection, so the mod can close and reconnect; should socat end,
# the loop restarts it.
link="${XDG_RUNTIME_DIR-${TMPDIR-/tmp}}/discord-ipc-0"
export CLASSPATH="$1"
trap 'kill $pid 2>/dev/null; wait $pid; exit 0' INT TERM
while :; do
    socat UNIX-LISTEN:"$link",fork,unlink-early EXEC:"java standin.discord.DiscordStandIn${2:+ $2}" & pid=$!
    wait $pid
    sleep 1
done
