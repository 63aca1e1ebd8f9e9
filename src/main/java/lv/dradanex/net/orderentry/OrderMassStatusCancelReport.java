package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusCancelReport</i> class is used in the Server for the report 
* about the orders, which have been removed. </p>
* <p>The variables inside the <i>OrderMassStatusCancelReport</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusCancelReport extends Message
{
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusCancelReport</i> class.</p>
     */
    public OrderMassStatusCancelReport()
    {
        // 16 bytes: 8 before the first field plus 8 for RequestId at offset 8.
        super(Info.OrderMassStatusCancelReport, new MessageData(16));

        // 21 at offset 4 is this class's own value. The other message classes here write 16 to 20.
        data_.setInt(4, 21);
	}
    
    public OrderMassStatusCancelReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // A MessageInfo of another kind is rejected before any field is read at these offsets.
        if (!info.is(Info.OrderMassStatusCancelReport))
            throw new Exception("Invalid message type cast operation");
	}

    /**
     * <p>Updates the reference to the current trade request.</p>
     */
    public void setRequestId(String value) throws Exception
    {   
        data_.setString(8, value);
    }
    
    /**
     * <p>Obtains the reference to the current trade request.</p>
     */
    public String getRequestId() throws Exception
    {
        return data_.getString(8);
    }
    
    /**
     * <p>Creates a new message object as a copy of underlying message data object.</p>
     * @return Returns new message object as the clone of current one.
     */
    @Override
    public OrderMassStatusCancelReport clone()
    {
        // A failed copy gives null, not an exception.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusCancelReport(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
