/*
 * A plain socket transport and three secure variants.
 */
package lv.dradanex.net.core;

public enum ConnectionType {
  SOCKET,

  SECURE_SOCKET,

  SECURE,

  SECURE_V2,
}
