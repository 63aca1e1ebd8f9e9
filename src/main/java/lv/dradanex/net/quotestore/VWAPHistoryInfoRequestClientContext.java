/*
 * Adds nothing to ClientContext and serves only as a separate type for VWAP history info requests.
 */
package lv.dradanex.net.quotestore;

public class VWAPHistoryInfoRequestClientContext extends ClientContext {
}
