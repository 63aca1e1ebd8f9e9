/*
 * Presents a 60-unit buffer as a login request. Five string fields sit 8 apart at offsets 8 to 40,
 * an authentication method is an unsigned int at 48, and a nullable access token is at 52.
 * Username and password use the UString accessors, while the device, app and session ids use the
 * plain String ones. The last two fields exist only from protocol minor version 12, so their
 * accessors check the buffer's minor version on every call. The checked constructor and clone
 * behave as in the other message classes.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginRequest extends Message
{
    public LoginRequest()
    {
        super(Info.LoginRequest, new MessageData(60));
        data_.setInt(4, 0);
    }
    
    public LoginRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginRequest))
        {
            throw new Exception("Invalid message type cast operation");
        }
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
    
    /**
     * Below minor version 12 this returns without writing, so a method set on an older buffer is
     * silently dropped.
     */
    public void setAuthMethod(AuthenticationMethod value) throws Exception
    {
        if (data_.getProtocolMinorVersion() < 12)
        {
            return;
        }
        
        data_.setUInt(48, value.toUInt());
    }
    
    public AuthenticationMethod getAuthMethod() throws Exception
    {
        int protocolMinor = data_.getProtocolMinorVersion();
        // On a buffer below minor 12, offset 48 is never read and code 0 is converted instead, so
        // callers always get a method back.
        return AuthenticationMethod.fromUInt(protocolMinor >= 12 ? data_.getUInt(48) : 0);
    }
    
    public void setAccessToken(String value) throws Exception
    {
        if (data_.getProtocolMinorVersion() < 12)
        {
            return;
        }
        
        // Like setAuthMethod, this writes nothing on buffers older than minor 12.
        data_.setUStringNull(52, value);
    }
    
    public String getAccessToken() throws Exception
    {
        int protocolMinor = data_.getProtocolMinorVersion();
        // Below minor 12 the token is reported as null, the same as an absent token.
        return protocolMinor >= 12 ? data_.getUStringNull(52) : null;
    }
    
    @Override
    public LoginRequest clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new LoginRequest(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
