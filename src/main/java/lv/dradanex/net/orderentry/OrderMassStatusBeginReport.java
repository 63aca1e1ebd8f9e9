package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusBeginReport</i> class is used in the Server for the group
* report about a number of server report messages. 
* It is used for transferring historical information about the trader orders in the server.</p>
* <p>The variables inside the <i>OrderMassStatusBeginReport</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusBeginReport extends Message
{
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusBeginReport</i> class.</p>
     */
    public OrderMassStatusBeginReport()
    {
        // 20 bytes: 8 before the first field, 8 for RequestId at 8, and 4 for OrderCount at 16 (8
        // + 8 + 4 = 20).
        super(Info.OrderMassStatusBeginReport, new MessageData(20));

        // Each message class here writes its own fixed value at offset 4 (this one 17). The field
        // accessors start at 8 and never touch it.
        data_.setInt(4, 17);
    }
    
    public OrderMassStatusBeginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // Rejects a MessageInfo of any other message kind, so the fixed offsets below are only
        // applied to this layout.
        if (!info.is(Info.OrderMassStatusBeginReport))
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
     * <p>Updates the number of the current Server History Entity.</p>
     */
    public void setOrderCount(int value) throws Exception
    {   
        data_.setInt(16, value);
    }
    
    /**
     * <p>Obtains the number of the current Server History Entity.</p>
     */
    public int getOrderCount() throws Exception
    {
        return data_.getInt(16);
    }
    
    /**
     * <p>Creates a new message object as a copy of underlying message data object.</p>
     * @return Returns new message object as the clone of current one.
     */
    @Override
    public OrderMassStatusBeginReport clone()
    {
        // Returns null instead of throwing if the copy or the type check fails, so callers must
        // check the result.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusBeginReport(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
