/*
 * Wraps a message buffer as a login report whose only field is a two-factor flag at offset 8. The
 * default constructor writes 1 at offset 4. The typed constructor rejects data whose info is not a
 * login report. clone copies the data through that check and returns null if it fails.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReport extends Message
{    
    public LoginReport()
    {
        super(Info.LoginReport, new MessageData(9));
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


    public void setTwoFactorLogin(boolean value) throws Exception {
        data_.setBool(8, value);
    }


    public boolean getTwoFactorLogin() throws Exception {
        return data_.getBool(8);
    }


    @Override
    public LoginReport clone() {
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
