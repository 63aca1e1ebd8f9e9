/*
 * Empty ClientContext subclass that gives this request its own context type.
 */
package lv.dradanex.net.orderentry;

public class OrderCancelReplaceRequestClientContext extends ClientContext
{
	
	
}
