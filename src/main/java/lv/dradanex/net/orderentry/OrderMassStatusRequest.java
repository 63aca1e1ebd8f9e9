package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusRequest</i> class is sent to the Server as a request of current information.
* This is a global request of current opened positions and pending orders on the Client side. 
* It is generally used to update the historical information of the positions updated recently.</p>
* <p>The variables inside the <i>OrderMassStatusRequest</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusRequest extends Message
{
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusRequest</i> class.</p>
     */
    public OrderMassStatusRequest()
    {
        // 20 bytes: 8 before the first field, Id at 8 (8 bytes) and Type at 16 (4 bytes), so 8 + 8
        // + 4 = 20.
        super(Info.OrderMassStatusRequest, new MessageData(20));

        // 16 at offset 4 is this class's own value. The other message classes here write 17 to 21.
        data_.setInt(4, 16);
    }
    
    public OrderMassStatusRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // Data tagged as another message kind is rejected before any field is read.
        if (!info.is(Info.OrderMassStatusRequest))
            throw new Exception("Invalid message type cast operation");
    }
    
    /**
     * <p>Updates the unique identifier of a trade request settled by the Gateway for a certain order parameters.</p>
     */
    public void setId(String value) throws Exception
    {   
        data_.setString(8, value);
    }
    
    /**
     * <p>Obtains the unique identifier of a trade request settled by the Gateway for a certain order parameters.</p>
     */
    public String getId() throws Exception
    {
        return data_.getString(8);
    }
    
    /**
     * <p>Updates the reference to the initial order type specified by the Client in the <i>OrderRequest</i> section.</p>
     */
    public void setType(OrderMassStatusRequestType value) throws Exception
    {   
        // value must not be null, since toUInt is called on it. The type takes the last 4 bytes of
        // the buffer.
        data_.setUInt(16, value.toUInt());
    }
    
    /**
     * <p>Obtains the reference to the initial order type specified by the Client in the <i>OrderRequest</i> section.</p>
     */
    public OrderMassStatusRequestType getType() throws Exception
    {
        return OrderMassStatusRequestType.fromUInt(data_.getUInt(16));
    }
   
    /**
     * <p>Creates a new message object as a copy of underlying message data object.</p>
     * @return Returns new message object as the clone of current one.
     */
    @Override
    public OrderMassStatusRequest clone()
    {
        // A failed copy gives null, not an exception, so callers must check.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusRequest(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
