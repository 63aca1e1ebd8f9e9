/*
 * Builds and reads the trading session status report message, whose fixed body holds a request
 * identifier string at offset 8 followed by a status information record at offset 16.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Trading session status report.
 */
public class TradingSessionStatusReport extends Message {

	public TradingSessionStatusReport() {
	  // 68 bytes covers the body exactly: the info record at 16 spans 52 bytes, and 16 + 52 = 68.
	  super(Info.TradingSessionStatusReport, new MessageData(68));
	  data_.setInt(4, 15); // Set message id
	}

	public TradingSessionStatusReport(MessageInfo info, MessageData data) throws Exception {
	  super(info, data);
	  if (!info.is(Info.TradingSessionStatusReport)) {
	  	throw new Exception("Invalid message type cast operation");
	  }
	}

	/**
	 * Request identifier
	 */
	public void setRequestId(String value) throws Exception {
	  data_.setString(8, value);
	}

	/**
	 * Request identifier
	 */
	public String getRequestId() throws Exception {
	  return data_.getString(8);
	}

	/**
	 * Status information set
	 */
	public TradingSessionStatusInfo statusInfo() throws Exception {
	  return new TradingSessionStatusInfo(data_, 16);
	}

	@Override
	public TradingSessionStatusReport clone() {
	  try {
	    // The buffer is cloned before wrapping, and any failure in the checking constructor yields
	    // null instead of an exception.
	    MessageData data = data_.clone();
	    return new TradingSessionStatusReport(info_, data);
	  } catch (Exception e) {
	    return null;
	  }
	}

}
