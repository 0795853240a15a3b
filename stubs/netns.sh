#!/bin/bash
# Stand-in network for the simulated DDP devices: runs the given command (e.g. `mvn -o -B test`) in a new network
# namespace (root needed) whose loopback holds only 127.0.0.1/32 and each device address of stubs/ddp/devices.json
# (or $DDP_DEVICES) as /32, so the devices answer ping and any other 127.x address fails. Maven first resolves
# what it needs outside, since the namespace reaches no registry.
# usage: bash stubs/netns.sh mvn -o -B test
set -euo pipefail
cd "$(dirname "$0")/.."
devices=${DDP_DEVICES:-stubs/ddp/devices.json}
surefire=$(sed -n '/maven-surefire-plugin/{n;s/.*<version>\(.*\)<\/version>.*/\1/p}' pom.xml)
mvn -B -q -DskipTests test
mvn -B -q dependency:get -Dartifact="org.apache.maven.surefire:surefire-junit4:$surefire"
exec unshare -n -- bash -c '
  set -e
  ip link set lo up
  ip addr del 127.0.0.1/8 dev lo
  ip addr add 127.0.0.1/32 dev lo
  ip route add unreachable default
  for a in $(grep -o "\"ip\": *\"[0-9.]*\"" "$0" | grep -o "[0-9.]*[0-9]"); do ip addr add "$a/32" dev lo; done
  exec "$@"' "$devices" "$@"
