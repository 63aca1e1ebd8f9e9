/*
 * Wraps an 8-unit message buffer as a login report that has no fields beyond the value 1 written
 * at offset 4. The checked constructor rejects buffers whose info is not LoginReport, and clone
 * copies the buffer through that constructor, returning null on any exception.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReport extends Message
{
    public LoginReport()
    {
        super(Info.LoginReport, new MessageData(8));
        data_.setInt(4, 1);
    }
    
    public LoginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginReport))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }
    
    @Override
    public LoginReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new LoginReport(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
