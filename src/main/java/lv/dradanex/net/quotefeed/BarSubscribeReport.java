/*
 * Typed view of a bar subscribe report over a 32-byte MessageData buffer. It holds a request id
 * string at offset 8, an array of BarSymbolEntry snapshot records at offset 16 and an error group
 * array at offset 24.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarSubscribeReport extends Message {
	public BarSubscribeReport() {
		super(Info.BarSubscribeReport, new MessageData(32));
		// Writes 27 into the int at offset 4 of the new buffer; the request message writes 25 at
		// the same offset.
		data_.setInt(4, 27);
	}

	public BarSubscribeReport(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.BarSubscribeReport)) throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(java.lang.String value) throws Exception {
		data_.setString(8, value);
	}

	public java.lang.String getRequestId() throws Exception{
		return data_.getString(8);
	}

	public BarSymbolEntryArray snapshot() throws Exception {
		return new BarSymbolEntryArray(data_, 16);
	}

	public SubscriptionErrorGroupArray errors() throws Exception {
		// Buffers at minor version 23 or newer get an array with no version check. Older buffers
		// get one gated at 4.23, so its length reads 0 and item access throws instead of reading
		// offset 24.
		return (data_.getProtocolMinorVersion() >= 23)
			? new SubscriptionErrorGroupArray(data_, 24)
			: new SubscriptionErrorGroupArray(data_, 24, 4, 23);
	}

	@Override
	public BarSubscribeReport clone() {
		// The buffer is copied and then passed back through the checking constructor; any
		// exception on the way makes clone return null rather than throw.
		try {
			MessageData data = data_.clone();
			return new BarSubscribeReport(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
