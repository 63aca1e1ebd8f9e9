/*
 * Adds nothing to ClientContext; the close-by callbacks take this type as their context.
 */
package lv.dradanex.net.orderentry;

public class ClosePositionByRequestClientContext extends ClientContext
{
}
