/*
 * Supplies empty onDisconnect and onComplete hooks that a subclass may override.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Reason;

public class ClientContext
{
	public void onDisconnect(Reason reason) {}
	public void onComplete() {}
}
