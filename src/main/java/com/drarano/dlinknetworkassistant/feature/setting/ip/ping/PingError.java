/*
 * Failure reasons for the address search, sent back as text in a cancelled result.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

public enum PingError {
  NOT_IN_SAME_DOMAIN,
  IS_IP_INVALID,
  IS_GATEWAY_INVALID,
  NOT_ENOUGH_IP,
  NO_WIFI
}
