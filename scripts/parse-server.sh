#!/usr/bin/env bash
# The app's Parse server on this machine (loopback only), for runs and tests:
# PostgreSQL (a throwaway cluster under /tmp) and parse-server from npm (server/, pinned with its
# lock file; `npm ci` when not installed), with the stand-in cloud code and Google auth adapter
# of stubs/server.
#   bash scripts/parse-server.sh start   # idempotent: returns at once when the server answers
#   bash scripts/parse-server.sh stop    # ends both and removes the cluster
# The app reaches it at http://127.0.0.1:$PARSE_PORT/parse (default 1338), app id YOUR_APP_ID.
set -euo pipefail

ROOT=$(cd "$(dirname "$0")/.." && pwd)
PORT=${PARSE_PORT:-1338}
PG_PORT=${PARSE_PG_PORT:-54338}
RUN=/tmp/barbell-parse-$PORT
URL=http://127.0.0.1:$PORT/parse

healthy() { curl -fsS -m 2 "$URL/health" >/dev/null 2>&1; }

pg_bin() {
  local dir
  dir=$(dirname "$(command -v pg_ctl 2>/dev/null || ls -d /usr/lib/postgresql/*/bin/pg_ctl 2>/dev/null | tail -n1)")
  if [ ! -x "$dir/pg_ctl" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
    dir=$(dirname "$(ls -d /usr/lib/postgresql/*/bin/pg_ctl | tail -n1)")
  fi
  echo "$dir"
}

# PostgreSQL refuses to run as root: run it as the postgres user then.
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

start() {
  healthy && { echo "parse-server already answers at $URL"; return 0; }
  command -v curl >/dev/null || { apt-get update -qq && apt-get install -y -qq curl >/dev/null; }
  if [ ! -d "$ROOT/server/node_modules/parse-server" ]; then
    (cd "$ROOT/server" && npm ci --no-audit --no-fund --loglevel=error)
  fi
  local bin
  bin=$(pg_bin)
  mkdir -p "$RUN"
  if [ "$(id -u)" = 0 ]; then chown postgres "$RUN"; fi
  if [ ! -f "$RUN/pg/PG_VERSION" ]; then
    as_pg "$bin/initdb" -D "$RUN/pg" -U parse -A trust >/dev/null
  fi
  if ! as_pg "$bin/pg_ctl" -D "$RUN/pg" status >/dev/null 2>&1; then
    as_pg "$bin/pg_ctl" -D "$RUN/pg" -l "$RUN/pg.log" -w \
      -o "-p $PG_PORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$RUN" start >/dev/null
  fi
  PARSE_PORT=$PORT PARSE_DATABASE_URI=postgres://parse@127.0.0.1:$PG_PORT/postgres \
    nohup node "$ROOT/server/index.js" >"$RUN/parse-server.log" 2>&1 &
  echo $! >"$RUN/parse-server.pid"
  for _ in $(seq 1 120); do
    healthy && { echo "parse-server answers at $URL"; return 0; }
    kill -0 "$(cat "$RUN/parse-server.pid")" 2>/dev/null || break
    sleep 0.5
  done
  echo "parse-server did not start; log:" >&2
  tail -n 40 "$RUN/parse-server.log" >&2
  return 1
}

stop() {
  if [ -f "$RUN/parse-server.pid" ]; then
    kill "$(cat "$RUN/parse-server.pid")" 2>/dev/null || true
    rm -f "$RUN/parse-server.pid"
  fi
  if [ -f "$RUN/pg/PG_VERSION" ]; then
    as_pg "$(pg_bin)/pg_ctl" -D "$RUN/pg" -m fast -w stop >/dev/null 2>&1 || true
  fi
  rm -rf "$RUN"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) healthy && echo "running at $URL" || { echo "not running"; exit 1; } ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
