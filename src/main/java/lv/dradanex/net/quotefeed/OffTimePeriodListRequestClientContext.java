/*
 * Subclass of ClientContext that declares no members, so it behaves exactly like its parent.
 */
package lv.dradanex.net.quotefeed;

public class OffTimePeriodListRequestClientContext extends ClientContext
{
}
