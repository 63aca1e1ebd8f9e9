/*
 * Subclass of ClientContext that adds no members, so it inherits everything and only gives the
 * disconnect case its own type.
 */
package lv.dradanex.net.tradecapture;

public class DisconnectClientContext extends ClientContext {
}
