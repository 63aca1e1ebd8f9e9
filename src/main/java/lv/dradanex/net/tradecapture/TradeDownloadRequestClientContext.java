package lv.dradanex.net.tradecapture;

/**
 * Request download trade history
*/
public class TradeDownloadRequestClientContext extends ClientContext
{

}
