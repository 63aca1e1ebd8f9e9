package lv.dradanex.net.quotestore;

/**
 * The synchronous operation context.
 * <p>
 * An object of this class is submitted with
 * synchronous {@link Client} methods
 * and then reported as is to the {@link ClientListener}'s callback methods.
 */
public class DownloadCancelRequestClientContext extends ClientContext
{
}
