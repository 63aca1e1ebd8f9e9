/*
 * Builds and reads a login request holding a username, password, device, app and session
 * identifiers. From protocol minor version 20 it also holds an authentication method and an
 * optional access token. Fields sit at fixed offsets from 8 to 52 in a 60-unit MessageData.
 * Username and password use the U string accessors, and the three identifiers use the plain ones.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginRequest extends Message
{    
    public LoginRequest()
    {
        super(Info.LoginRequest, new MessageData(60));
        // Writes 0 at offset 4, where the other login messages write 1, 2 or 3.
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


    public void setUsername(String value) throws Exception {
        data_.setUString(8, value);
    }


    public String getUsername() throws Exception {
        return data_.getUString(8);
    }


    public void setPassword(String value) throws Exception {
        data_.setUString(16, value);
    }


    public String getPassword() throws Exception {
        return data_.getUString(16);
    }


    public void setDeviceId(String value) throws Exception {
        data_.setString(24, value);
    }


    public String getDeviceId() throws Exception {
        return data_.getString(24);
    }


    public void setAppId(String value) throws Exception {
        data_.setString(32, value);
    }


    public String getAppId() throws Exception {
        return data_.getString(32);
    }


    public void setSessionId(String value) throws Exception {
        data_.setString(40, value);
    }


    public String getSessionId() throws Exception {
        return data_.getString(40);
    }


    public void setAuthMethod(AuthenticationMethod value) throws Exception {
        // On data older than minor 20 the value is dropped without error, so getAuthMethod later
        // returns the code-0 method.
        if (data_.getProtocolMinorVersion() >= 20)
        {
            data_.setUInt(48, value.toUInt());
        }
    }


    /**
     * Below minor 20 nothing is read from offset 48; the result is whatever
     * AuthenticationMethod.fromUInt(0) yields.
     */
    public AuthenticationMethod getAuthMethod() throws Exception {
        return AuthenticationMethod.fromUInt(data_.getProtocolMinorVersion() >= 20 ? data_.getUInt(48) : 0);
    }


    public void setAccessToken(String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 20)
        {
            data_.setUStringNull(52, value);
        }
    }


    public String getAccessToken() throws Exception {
        // Below minor 20 this returns null even after setAccessToken, because that write was
        // skipped.
        return data_.getProtocolMinorVersion() >= 20 ? data_.getUStringNull(52) : null;
    }


    @Override
    public LoginRequest clone() {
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
