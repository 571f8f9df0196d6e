#!/bin/bash
# Starts / stops the stand-in for the shop's server (HTTP 127.0.0.1:80, FTP 127.0.0.1:21; needs root).
#   stubs/server/run.sh start   build it, start it in the background, wait until both ports answer
#   stubs/server/run.sh stop    stop it
# Log: stubs/server/target/server.log; work folder (extra/, ftp/): stubs/server/target/work.
set -e
cd "$(dirname "$0")"
PID=target/server.pid
case "$1" in
start)
	mvn -B -q -f pom.xml package
	mkdir -p target/work
	java -cp "target/classes:target/lib/*" ShopServer data target/work > target/server.log 2>&1 &
	echo $! > $PID
	for i in $(seq 60); do
		kill -0 "$(cat $PID)" 2>/dev/null || break
		if (exec 3<>/dev/tcp/127.0.0.1/80 && exec 4<>/dev/tcp/127.0.0.1/21) 2>/dev/null; then
			exit 0
		fi
		sleep 0.5
	done
	echo "shop server did not start; log:" >&2
	cat target/server.log >&2
	kill "$(cat $PID)" 2>/dev/null || true
	rm -f $PID
	exit 1
	;;
stop)
	if [ -f $PID ]; then
		kill "$(cat $PID)" 2>/dev/null || true
		for i in $(seq 20); do
			kill -0 "$(cat $PID)" 2>/dev/null || break
			sleep 0.5
		done
		rm -f $PID
	fi
	;;
*)
	echo "usage: $0 start|stop" >&2
	exit 2
	;;
esac
