#!/usr/bin/env bash
# Starts the stand-ins for the servers the app talks to: prosody (XMPP, 127.0.0.1:5222, config
# stubs/prosody) and stubs/server/https_server.py (127.0.0.1:443 TLS and :80). Idempotent: makes the
# self-signed certificate, the JVM hosts file and the trust store under target/stubs/ when missing
# or when the hosts named in the code changed, starts what is not running, waits for the ports and
# prints the JVM flags. Logs and pid files: target/stubs/. Stop with stubs/stop.sh.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
run="$root/target/stubs"
mkdir -p "$run/prosody" "$run/files"
command -v prosody >/dev/null || { echo "prosody is missing: apt-get install -y prosody" >&2; exit 1; }

# every .example host the code names, plus the XMPP components and the host RegularCheck probes
hosts="$( { grep -rhoE '[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)*\.example\b' "$root/src/main/java" "$root/stubs/java" 2>/dev/null || true
            printf '%s\n' chat.service.example id.chat.service.example group.chat.service.example www.google.com
          } | tr 'A-Z' 'a-z' | sort -u)"
if [ ! -f "$run/stubs.crt" ] || [ "$hosts" != "$(cat "$run/hosts.list" 2>/dev/null)" ]; then
    "$root/stubs/stop.sh"   # servers still holding an old certificate must restart
    san="$(echo "$hosts" | sed 's/^/DNS:/' | paste -sd, -),DNS:localhost,IP:127.0.0.1"
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat.service.example" \
        -addext "subjectAltName=$san" -keyout "$run/stubs.key" -out "$run/stubs.crt" 2>/dev/null
    rm -f "$run/truststore.p12"
    keytool -importcert -noprompt -alias ngobrol-stubs -file "$run/stubs.crt" -keystore "$run/truststore.p12" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    echo "$hosts" > "$run/hosts.list"
fi
{ echo "127.0.0.1 localhost $(hostname)"; echo "$hosts" | sed 's/^/127.0.0.1 /'; } > "$run/hosts"

running() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }
export NGOBROL_STUBS_DIR="$root/stubs" NGOBROL_STUBS_RUN="$run"
if ! running "$run/prosody.pid"; then
    rm -f "$run/prosody.pid"
    nohup prosody -F --config "$root/stubs/prosody/prosody.cfg.lua" >"$run/prosody.out" 2>&1 </dev/null &
fi
if ! running "$run/https.pid"; then
    nohup python3 "$root/stubs/server/https_server.py" >"$run/https.log" 2>&1 </dev/null &
    echo $! > "$run/https.pid"
fi

for port in 5222 443 80; do
    for i in $(seq 1 100); do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
        [ "$i" = 100 ] && { echo "port $port did not open; see $run/prosody.log, prosody.out, https.log" >&2; exit 1; }
        sleep 0.2
    done
done
flags="-Djdk.net.hosts.file=$run/hosts -Djavax.net.ssl.trustStore=$run/truststore.p12 -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=changeit -Dngobrol.keys.file=$root/stubs/keys/keys.properties"
echo "$flags" > "$run/jvm.flags"
echo "stand-ins up (XMPP 5222, HTTPS 443, HTTP 80); JVM flags (also in $run/jvm.flags):"
echo "$flags"
