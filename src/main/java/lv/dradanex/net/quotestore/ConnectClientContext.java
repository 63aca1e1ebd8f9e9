package lv.dradanex.net.quotestore;

/**
 * The connect operation context.
 * <p>
 * An object of this class is reported as is to the
 * {@link ClientListener}'s {@code onConnect()} and {@code onConnectError()} methods.
 */
public class ConnectClientContext extends ClientContext
{
}
