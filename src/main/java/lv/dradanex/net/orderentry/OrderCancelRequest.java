/*
 * Wraps a 32-byte MessageData as a cancel request, with message id 26 stamped by the no-argument
 * constructor. The other constructor accepts a buffer only when its info names this message type.
 * Three fields sit at offsets 8, 16 and 24. The last two are nullable and identify the order to
 * cancel either by client id or by server id.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

// Order cancellation request. Client sends this message to cancel pending orders.
public class OrderCancelRequest extends Message
{
	public OrderCancelRequest(MessageInfo info, MessageData data)  throws Exception
	{
		super(info, data);

		if (!info.is(lv.dradanex.net.orderentry.Info.OrderCancelRequest))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}

	public OrderCancelRequest(  )
	{
		super(lv.dradanex.net.orderentry.Info.OrderCancelRequest, new MessageData(32));

		this.data_.setInt(4, 26); // Set message id
	}

	// Client order id.
	public void setClOrdId(String value) throws Exception
	{
		this.data_.setString(8, value);
	}

	public String getClOrdId() throws Exception
	{
		return this.data_.getString(8);
	}

	// ID of the order to cancel.
	public void setOrigClOrdId(String value) throws Exception
	{
		this.data_.setStringNull(16, value);
	}

	public String getOrigClOrdId() throws Exception
	{
		return this.data_.getStringNull(16);
	}

	// Order id of an existing order.
	public void setOrderId(Long value) throws Exception
	{
		// The long at 24 fills bytes 24 to 31, the end of the 32-byte buffer.
		this.data_.setLongNull(24, value);
	}

	public Long getOrderId() throws Exception
	{
		return this.data_.getLongNull(24);
	}



    @Override
    public OrderCancelRequest clone()
    {
        // A failed type check on the cloned data is swallowed, and null is returned.
        try
        {
            MessageData messageData = this.data_.clone();
            return new OrderCancelRequest(this.info_, messageData);
        } catch (Exception err) {}
        
        return null;
    }
	
}
