package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusEndReport</i> class is sent to the Client as the finishing message in a single request. 
* The variables inside the <i>OrderMassStatusEndReport</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusEndReport extends Message
{
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusEndReport</i> class.</p>
     */
    public OrderMassStatusEndReport()
    {
        // 16 bytes: 8 before the first field plus 8 for RequestId at offset 8.
        super(Info.OrderMassStatusEndReport, new MessageData(16));

        // 19 at offset 4 belongs to this class. Accessors start at 8.
        data_.setInt(4, 19);
    }
    
    public OrderMassStatusEndReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // Rejects a MessageInfo of any other kind.
        if (!info.is(Info.OrderMassStatusEndReport))
            throw new Exception("Invalid message type cast operation");
    }
    
    /**
     * <p>Updates the user-defined trade request reference data.</p>
     */
    public void setRequestId(String value) throws Exception
    {   
        data_.setString(8, value);
    }
    
    /**
     * <p>Obtains the user-defined trade request reference data.</p>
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
    public OrderMassStatusEndReport clone()
    {
        // Returns null if the copy or the type check fails.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusEndReport(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
