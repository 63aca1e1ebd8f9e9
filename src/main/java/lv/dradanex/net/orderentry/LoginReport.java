/*
 * Login acceptance message over 9 bytes of MessageData whose only payload is a boolean two-factor
 * login flag at offset 8.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReport extends Message {
	public LoginReport(){
		super(Info.LoginReport,new MessageData(9));
		// Writes 1 at offset 4, the slot where LoginRequest writes 0 and LoginReject 2.
		data_.setInt(4,1);
	}

	public LoginReport(MessageInfo info,MessageData data) throws Exception {
		super(info,data);
		if(!info.is(Info.LoginReport)){
			throw new Exception("Invalid message type cast operation");
		}
	}

	public void setTwoFactorLogin(boolean value) throws Exception {
		data_.setBool(8,value);
	}

	public boolean getTwoFactorLogin() throws Exception {
		return data_.getBool(8);
	}

	@Override
	public LoginReport clone(){
		try {
			MessageData data = data_.clone();
			return new LoginReport(info_,data);
		}
		catch(Exception e) {
			return null;
		}
	}
}
