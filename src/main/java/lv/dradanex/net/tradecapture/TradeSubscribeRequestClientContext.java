package lv.dradanex.net.tradecapture;

/**
 * Subscribe to account trades
*/
public class TradeSubscribeRequestClientContext extends ClientContext
{

}
