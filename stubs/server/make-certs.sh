#!/bin/sh
# Regenerates the stub server's key and certificate (keystore.jks) and the trust store holding just
# that certificate (truststore.jks) for the app's JVM. The certificate's SAN lists every name in
# ../hosts. Password of both: changeit.
set -e
cd "$(dirname "$0")"
san="ip:127.0.0.1$(awk '$1 == "127.0.0.1" { printf ",dns:%s", $2 }' ../hosts)"
rm -f keystore.jks truststore.jks stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stub server" \
    -ext "SAN=$san" -keystore keystore.jks -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore keystore.jks -storepass changeit -file stub.crt
keytool -importcert -noprompt -alias stub -file stub.crt -keystore truststore.jks -storetype JKS -storepass changeit
rm stub.crt
