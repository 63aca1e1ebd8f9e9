package lv.dradanex.net.quotefeed;

/**
 * Client context of CurrencyListRequest request.
 */
public class CurrencyListRequestClientContext extends ClientContext {

}
