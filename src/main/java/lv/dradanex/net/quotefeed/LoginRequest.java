/*
 * A login request over a buffer of size 60. Username and password sit at offsets 8 and 16 through
 * the UString accessors, and the device, app and session ids sit at 24, 32 and 40 through the
 * String accessors. The authentication method at 48 and the access token at 52 are read and
 * written only when the message's protocol minor version allows it. A wrapped message must carry
 * LoginRequest info, and clone returns null on failure.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginRequest extends Message {

    public LoginRequest()
    {
        super(Info.LoginRequest, new MessageData(60));
        data_.setInt(4, 0);
    }
    
    public LoginRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginRequest)) throw new Exception("Invalid message type cast operation");
    }

    public void setUsername(String value) throws Exception
    {
        data_.setUString(8, value);
    }

    public String getUsername() throws Exception
    {
        return data_.getUString(8);
    }
    
    public void setPassword(String value) throws Exception
    {
        data_.setUString(16, value);
    }

    public String getPassword() throws Exception
    {
        return data_.getUString(16);
    }
    
    public void setDeviceId(String value) throws Exception
    {
        data_.setString(24, value);
    }

    public String getDeviceId() throws Exception
    {
        return data_.getString(24);
    }
    
    public void setAppId(String value) throws Exception
    {
        data_.setString(32, value);
    }

    public String getAppId() throws Exception
    {
        return data_.getString(32);
    }
    
    public void setSessionId(String value) throws Exception
    {
        data_.setString(40, value);
    }

    public String getSessionId() throws Exception
    {
        return data_.getString(40);
    }
    
    // Fields below exist only from protocol minor version 26 on
    public void setAuthMethod(AuthenticationMethod value) throws Exception
    {
        // Below version 26 the call does nothing, even for null; from 26 on, a null value throws
        // from toUInt().
        if (data_.getProtocolMinorVersion() >= 26) data_.setUInt(48, value.toUInt());
    }

    public AuthenticationMethod getAuthMethod() throws Exception
    {
        // Older messages decode code 0, so they report whichever method
        // AuthenticationMethod.fromUInt maps 0 to, not an absent value.
        int value = (data_.getProtocolMinorVersion() >= 26) ? data_.getUInt(48) : 0;
        return AuthenticationMethod.fromUInt(value);
    }
    
    public void setAccessToken(String value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 26) data_.setUStringNull(52, value);
    }

    public String getAccessToken() throws Exception
    {
        // Returns null both for older messages and for a stored null token, so the result alone
        // does not tell the two apart.
        return (data_.getProtocolMinorVersion() >= 26) ? data_.getUStringNull(52) : null;
    }
    
    public LoginRequest clone()
    {
        try {
            MessageData data = data_.clone();
            return new LoginRequest(info_, data);
        } catch (Exception e) {
            return null;
        }
    } 
}
