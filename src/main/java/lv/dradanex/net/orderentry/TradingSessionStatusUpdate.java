/*
 * Builds and reads the session status update message, which carries only a status information
 * record, placed at offset 8 right after the message id.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradingSessionStatusUpdate extends Message {

	public TradingSessionStatusUpdate() {
	  // 60 bytes is 8 plus the 52-byte info record; message id 29 goes at offset 4.
	  super(Info.TradingSessionStatusUpdate, new MessageData(60));
	  data_.setInt(4, 29); // Set message id
	}

	public TradingSessionStatusUpdate(MessageInfo info, MessageData data) throws Exception {
	  super(info, data);
	  if (!info.is(Info.TradingSessionStatusUpdate)) {
	  	throw new Exception("Invalid message type cast operation");
	  }
	}

	public TradingSessionStatusInfo statusInfo() throws Exception {
	  return new TradingSessionStatusInfo(data_, 8);
	}

	@Override
	public TradingSessionStatusUpdate clone() {
	  try {
	    MessageData data = data_.clone();
	    return new TradingSessionStatusUpdate(info_, data);
	  } catch (Exception e) {
	    return null;
	  }
	}

}
