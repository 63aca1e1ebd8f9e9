/*
 * A message with no fields of its own. A new one gets a buffer of size 8 with 21 written at offset
 * 4, a wrapped one must carry LoginReport info, and clone returns null if rewrapping throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReport extends Message {

    public LoginReport()
    {
        super(Info.LoginReport, new MessageData(8));
        data_.setInt(4, 21);
    }
    
    public LoginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginReport)) throw new Exception("Invalid message type cast operation");
    }

    public LoginReport clone()
    {
        try {
            MessageData data = data_.clone();
            return new LoginReport(info_, data);
        } catch (Exception e) {
            return null;
        }
    } 
}
