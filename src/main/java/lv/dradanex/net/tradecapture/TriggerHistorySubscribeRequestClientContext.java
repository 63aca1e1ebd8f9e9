/*
 * Marks trigger history subscribe request contexts as their own ClientContext type, adding no
 * members.
 */
package lv.dradanex.net.tradecapture;

public class TriggerHistorySubscribeRequestClientContext extends ClientContext {
    public TriggerHistorySubscribeRequestClientContext() {
    }
}
