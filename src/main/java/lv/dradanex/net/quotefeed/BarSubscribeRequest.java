/*
 * Typed view of a bar subscribe request over a 24-byte MessageData buffer. It holds an id string
 * at offset 8 and an array of inline BarSubscriptionSymbolEntry records at offset 16.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarSubscribeRequest extends Message {
	public BarSubscribeRequest() {
		super(Info.BarSubscribeRequest, new MessageData(24));
		data_.setInt(4, 25);
	}

	/**
	 * Throws when info names any other message type, so a wrong cast fails here rather than at the
	 * first field read.
	 */
	public BarSubscribeRequest(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.BarSubscribeRequest)) throw new Exception("Invalid message type cast operation");
	}

	public void setId(java.lang.String value) throws Exception {
		data_.setString(8, value);
	}

	public java.lang.String getId() throws Exception{
		return data_.getString(8);
	}

	public BarSubscriptionSymbolEntryArray entries() throws Exception {
		return new BarSubscriptionSymbolEntryArray(data_, 16);
	}

	@Override
	public BarSubscribeRequest clone() {
		// Returns null if copying the buffer or wrapping the copy throws.
		try {
			MessageData data = data_.clone();
			return new BarSubscribeRequest(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
