/*
 * Builds and reads the request for trading session status, a message whose only field is a request
 * identifier string at offset 8.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradingSessionStatusRequest extends Message {

	public TradingSessionStatusRequest() {
	  // 16 bytes ends eight bytes past the identifier's offset 8, the same width the group layout
	  // gives its identifier before the status at +8.
	  super(Info.TradingSessionStatusRequest, new MessageData(16));
	  data_.setInt(4, 14); // Set message id
	}

	public TradingSessionStatusRequest(MessageInfo info, MessageData data) throws Exception {
	  super(info, data);
	  if (!info.is(Info.TradingSessionStatusRequest)) {
	  	throw new Exception("Invalid message type cast operation");
	  }
	}

	/**
	 * Request ID
	 */
	public void setId(String value) throws Exception {
	  data_.setString(8, value);
	}

	/**
	 * Request ID
	 */
	public String getId() throws Exception {
	  return data_.getString(8);
	}

	@Override
	public TradingSessionStatusRequest clone() {
	  try {
	    MessageData data = data_.clone();
	    return new TradingSessionStatusRequest(info_, data);
	  } catch (Exception e) {
	    return null;
	  }
	}

}
