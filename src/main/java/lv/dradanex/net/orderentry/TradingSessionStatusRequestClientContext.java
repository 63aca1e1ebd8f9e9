package lv.dradanex.net.orderentry;

/**
 * Client context of TradingSessionStatusRequest
 */
public class TradingSessionStatusRequestClientContext extends ClientContext {
}
