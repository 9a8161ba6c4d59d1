#!/usr/bin/env bash
# Makes what the stand-in servers (stubs/server) need: a hosts file that points every host the app
# names at 127.0.0.1, a server keystore whose certificate names them all, and the truststore through
# which the JVM trusts it. Skipped when they are already there.
set -euo pipefail
dir=$1/stubs
keytool=${2:+$2/bin/}keytool
hosts="www.kuaishou.com v.kuaishou.com v.kuaishouapp.com m.app-backend.example m.appserver.example www.baidu.com hm.baidu.com"
if [ -f "$dir/hosts" ] && [ -f "$dir/server.jks" ] && [ -f "$dir/truststore.jks" ]; then
    exit 0
fi
mkdir -p "$dir"
rm -f "$dir/server.jks" "$dir/truststore.jks" "$dir/standin.crt"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
    -ext "SAN=${san%,}" -keystore "$dir/server.jks" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias standin -keystore "$dir/server.jks" -storepass changeit -file "$dir/standin.crt"
"$keytool" -importcert -noprompt -alias standin -file "$dir/standin.crt" -keystore "$dir/truststore.jks" \
    -storetype PKCS12 -storepass changeit
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$dir/hosts"
