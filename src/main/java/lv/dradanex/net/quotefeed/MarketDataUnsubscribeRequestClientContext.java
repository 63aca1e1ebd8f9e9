/*
 * Declares no members beyond those it inherits from ClientContext.
 */
package lv.dradanex.net.quotefeed;

public class MarketDataUnsubscribeRequestClientContext extends ClientContext {
	
}
