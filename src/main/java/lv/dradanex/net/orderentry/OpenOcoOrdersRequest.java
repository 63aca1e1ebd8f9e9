/*
 * Wraps a 268-byte MessageData as a request that carries two order requests and optional trigger
 * details, each at a fixed byte offset. The no-argument constructor allocates the buffer and
 * stamps message id 39. The other constructor wraps an existing buffer and rejects it unless its
 * info matches. firstRequest and secondRequest return views over this same buffer, so changes made
 * through them land in this message. Fields from offset 248 on exist only from minor protocol
 * version 35: below that, setters ignore the value and getters return null.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

// Request to open a pair of one-cancels-the-other orders
public class OpenOcoOrdersRequest extends Message
{
	public OpenOcoOrdersRequest(MessageInfo info, MessageData data)  throws Exception
	{
		// Java requires super to run first, so the buffer is attached before the type check can
		// throw on a mismatch.
		super(info, data);

		if (!info.is(lv.dradanex.net.orderentry.Info.OpenOcoOrdersRequest))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}

	public OpenOcoOrdersRequest(  )
	{
		super(lv.dradanex.net.orderentry.Info.OpenOcoOrdersRequest, new MessageData(268));

		this.data_.setInt(4, 39); // Set message id
	}

	// Request id
	public void setId(String value) throws Exception
	{
		this.data_.setString(8, value);
	}

	public String getId() throws Exception
	{
		return this.data_.getString(8);
	}

	// Identifies currency pair or other instrument
	public void setSymbolId(String value) throws Exception
	{
		this.data_.setString(16, value);
	}

	public String getSymbolId() throws Exception
	{
		return this.data_.getString(16);
	}


	// Contains trading requests
	public NewOrderSingleGroup firstRequest() throws Exception
	{
		// Each call builds a new view over data_. The groups start at 24 and 136, which are 112
		// apart, and the trigger fields begin at 248, 112 past the second group.
		return new NewOrderSingleGroup(this.data_, 24);
	}
	public NewOrderSingleGroup secondRequest() throws Exception
	{
		return new NewOrderSingleGroup(this.data_, 136);
	}

	// Trigger type of the contingent order
	public void setTriggerType(ContingentOrderTriggerType value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return;
		if (value != null)
			this.data_.setUIntNull(248, value.toUInt());
		else
			this.data_.setUIntNull(248, null);
	}

	public ContingentOrderTriggerType getTriggerType() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		Integer value = this.data_.getUIntNull(248);
		if (value != null)
			return ContingentOrderTriggerType.fromUInt(value);
		else
			return null;
	}

	// Order that has triggered the contingent order
	public void setOrderIdTriggeredBy(Long value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return;
		this.data_.setLongNull(252, value);
	}

	public Long getOrderIdTriggeredBy() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		return this.data_.getLongNull(252);
	}

	// Trigger time
	public void setTriggerTime(Date value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return;
		// The trigger time fills bytes 260 to 267, the last bytes of the 268-byte buffer.
		this.data_.setDateTimeNull(260, value);
	}

	public Date getTriggerTime() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		return this.data_.getDateTimeNull(260);
	}



    @Override
    public OpenOcoOrdersRequest clone()
    {
        // If the constructor rejects the cloned data, the exception is swallowed and null is
        // returned, so callers must expect null.
        try
        {
            MessageData messageData = this.data_.clone();
            return new OpenOcoOrdersRequest(this.info_, messageData);
        } catch (Exception err) {}
        
        return null;
    }
	
}
