package lv.dradanex.net.quotestore;

/**
 * The disconnect operation context.
 * <p>
 * An object of this class is reported as is to the
 * {@link ClientListener}'s {@code onDisconnect()} method.
 */
public class DisconnectClientContext extends ClientContext
{
}
