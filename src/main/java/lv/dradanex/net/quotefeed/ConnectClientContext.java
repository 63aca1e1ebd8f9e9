package lv.dradanex.net.quotefeed;

/**
 * Client context of Connect request.
 */
public class ConnectClientContext extends ClientContext {

}
