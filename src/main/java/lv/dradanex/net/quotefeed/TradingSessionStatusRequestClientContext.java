/*
 * Adds no members to ClientContext, so it behaves exactly like its base.
 */
package lv.dradanex.net.quotefeed;

public class TradingSessionStatusRequestClientContext extends ClientContext {

}
