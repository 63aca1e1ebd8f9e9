/*
 * Context base whose onComplete and onDisconnect hooks do nothing.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Reason;

/**
 * Context.
 */
public class ClientContext {

    public void onComplete() {
    }

    public void onDisconnect(Reason reason) {
    }
}
