package lv.dradanex.net.orderentry;

/**
 * <p>The <i>OrderMassStatusCancelRequestClientContext</i> class serves for asynchronous trade request packets processing
 * and contains all necessary information related to current trade request.</p>
 */
public class OrderMassStatusCancelRequestClientContext extends ClientContext
{	
}
