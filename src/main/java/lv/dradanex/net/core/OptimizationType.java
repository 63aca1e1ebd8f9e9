/*
 * Two choices of what to favour: lower latency or higher throughput.
 */
package lv.dradanex.net.core;

public enum OptimizationType {
  LATENCY,
  THROUGHPUT;
}
