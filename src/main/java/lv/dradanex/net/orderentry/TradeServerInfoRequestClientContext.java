package lv.dradanex.net.orderentry;

/**
 *  Trade server information request
 */
public class TradeServerInfoRequestClientContext extends ClientContext
{
	/**
	 * Adds nothing to ClientContext. It gives this request its own context type.
	 */
	public TradeServerInfoRequestClientContext()
	{
	}
}
