/*
 * Adds nothing to ClientContext; the close-position callbacks take this type as their context.
 */
package lv.dradanex.net.orderentry;

public class ClosePositionRequestClientContext extends ClientContext
{
}
