/*
 * Adds nothing to ClientContext and only gives this request's context its own type.
 */
package lv.dradanex.net.tradecapture;

public class TradeDownloadCancelRequestClientContext extends ClientContext
{
}
