package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Reason;

/**
 * The context object that is sent between the client and the corresponding
 * {@link ClientListener} callback methods.
 * <p>
 * See the derived classes for their enclosed properties and methods.
 * @see ClientSession
 * @see ClientListener
 */
public class ClientContext
{
    /**
     * Callback for asynchronous operation results.
     */
    public void onComplete()
    {
    }

    /**
     * Callback for connection termination cases.
     * @param reason the reason of disconnection.
     */
    public void onDisconnect(Reason reason)
    {
    }
}
