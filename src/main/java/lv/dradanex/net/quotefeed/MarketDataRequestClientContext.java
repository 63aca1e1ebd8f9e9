/*
 * Subclasses ClientContext without adding members, giving requests a distinct type.
 */
package lv.dradanex.net.quotefeed;

public class MarketDataRequestClientContext extends ClientContext {
}
