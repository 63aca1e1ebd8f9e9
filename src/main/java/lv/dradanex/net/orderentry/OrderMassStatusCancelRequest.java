package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusCancelRequest</i> class is sent to the Server as a request to remove 
* Opened Positions in accordance with sent parameters. It allows all Opened Positions, 
* Pending Orders to be removed. This type of order cancellation is performed in different 
* manner and cannot be cancelled. </p>
* <p>The variables inside the <i>OrderMassStatusCancelRequest</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusCancelRequest extends Message
{
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusCancelRequest</i> class.</p>
     */
    public OrderMassStatusCancelRequest()
    {
        // 24 bytes: 8 before the first field, Id at 8 and RequestId at 16, each 8 bytes (8 + 8 + 8
        // = 24).
        super(Info.OrderMassStatusCancelRequest, new MessageData(24));

        // 20 at offset 4 is this class's own value. It is distinct from the report classes, which
        // use 17, 18, 19 and 21.
        data_.setInt(4, 20);
    }
    
    public OrderMassStatusCancelRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // Data tagged as another message kind is rejected, so Id and RequestId are never read from
        // a foreign layout.
        if (!info.is(Info.OrderMassStatusCancelRequest))
            throw new Exception("Invalid message type cast operation");
    }
    
    /**
     * <p>Updates the unique identifier of a trade request settled by the Gateway for a certain order parameters.</p>
     */
    public void setId(String value) throws Exception
    {   
        // Id sits at 8 here, while in the reports RequestId takes offset 8. The two layouts are
        // not interchangeable.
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
     * <p>Updates the user-defined trade request reference data.</p>
     */
    public void setRequestId(String value) throws Exception
    {   
        data_.setString(16, value);
    }
    
    /**
     * <p>Obtains the user-defined trade request reference data.</p>
     */
    public String getRequestId() throws Exception
    {
        return data_.getString(16);
    }
    
    /**
     * <p>Creates a new message object as a copy of underlying message data object.</p>
     * @return Returns new message object as the clone of current one.
     */
    @Override
    public OrderMassStatusCancelRequest clone()
    {
        // Returns null on failure, so callers must check.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusCancelRequest(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
