/*
 * Adds nothing to ClientContext and serves only as a separate type for VWAP tick list requests.
 */
package lv.dradanex.net.quotestore;

public class VWAPTickListRequestClientContext extends ClientContext {
}
