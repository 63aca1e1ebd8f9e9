/*
 * Builds and reads a 60-byte login request: username and password at offsets 8 and 16 via
 * setUString, device, app and session ids at 24, 32 and 40 via setString, then an authentication
 * method at 48 and a nullable access token at 52. The last two fields are touched only when the
 * data's minor protocol version is at least 43.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginRequest extends Message {
	public LoginRequest(){
		super(Info.LoginRequest,new MessageData(60));
		data_.setInt(4,0);
	}

	public LoginRequest(MessageInfo info,MessageData data) throws Exception {
		super(info,data);
		if(!info.is(Info.LoginRequest)){
			throw new Exception("Invalid message type cast operation");
		}
	}

	public void setUsername(String value) throws Exception {
		data_.setUString(8,value);
	}

	public String getUsername() throws Exception {
		return data_.getUString(8);
	}

	public void setPassword(String value) throws Exception {
		data_.setUString(16,value);
	}

	public String getPassword() throws Exception {
		return data_.getUString(16);
	}

	public void setDeviceId(String value) throws Exception {
		data_.setString(24,value);
	}

	public String getDeviceId() throws Exception {
		return data_.getString(24);
	}

	public void setAppId(String value) throws Exception {
		data_.setString(32,value);
	}

	public String getAppId() throws Exception {
		return data_.getString(32);
	}

	public void setSessionId(String value) throws Exception {
		data_.setString(40,value);
	}

	public String getSessionId() throws Exception {
		return data_.getString(40);
	}

	public void setAuthMethod(AuthenticationMethod value) throws Exception {
		// On data below minor version 43 the value is dropped without error, so the caller cannot
		// tell from this call that it was not stored.
		if(data_.getProtocolMinorVersion()>=43){
				data_.setUInt(48,value.toUInt());
		}
	}

	public AuthenticationMethod getAuthMethod() throws Exception {
		// Data below minor version 43 yields the method decoded from code 0 instead of an
		// exception, indistinguishable from a stored code 0.
		return AuthenticationMethod.fromUInt(data_.getProtocolMinorVersion()>=43?data_.getUInt(48):0);
	}

	public void setAccessToken(String value) throws Exception {
		if(data_.getProtocolMinorVersion()>=43){
				data_.setUStringNull(52,value);
		}
	}

	public String getAccessToken() throws Exception {
		// Below minor version 43 the token reads as null, the same result as a stored null token.
		return data_.getProtocolMinorVersion()>=43?data_.getUStringNull(52):null;
	}

	@Override
	public LoginRequest clone(){
		try {
			MessageData data = data_.clone();
			return new LoginRequest(info_,data);
		}
		catch(Exception e) {
			return null;
		}
	}
}
