package lv.dradanex.net.tradecapture;

/**
 * Context for connect callbacks. It adds nothing to the base class hooks.
 */
public class ConnectClientContext extends ClientContext {
}
