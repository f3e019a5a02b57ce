#!/usr/bin/env bash
# Starts the app: serves the sample crossings feed from stubs/feed at the address of the
# crossings_url setting (src/main/res/values/strings.xml), opens MainActivity in Robolectric
# and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
url=$(sed -n 's|.*name="crossings_url">\(.*\)</string>.*|\1|p' src/main/res/values/strings.xml)
hostport=${url#http://}
hostport=${hostport%%/*}
python3 -m http.server "${hostport##*:}" --bind "${hostport%:*}" --directory stubs/feed >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
