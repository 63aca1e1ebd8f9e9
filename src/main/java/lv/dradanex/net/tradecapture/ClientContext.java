/*
 * Base context; its disconnect and completion hooks do nothing until overridden.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Reason;

public class ClientContext {

    public void onDisconnect(Reason reason) {
    }

    public void onComplete() {
    }

}
