/*
 * Views an array of TradeServerFixApi groups stored inline in a MessageData buffer from offset_.
 * The element size 4 is the two 2-byte ports, so item hands back a wrapper pointing at the group
 * itself. If the buffer's minor protocol version is below the one this array needs, resize does
 * nothing, length returns 0 and item throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradeServerFixApiArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradeServerFixApiArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public TradeServerFixApiArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}

		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}

		return data_.getArrayLength(offset_);
	}

	public TradeServerFixApi item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new TradeServerFixApi(data_, itemOffset);
	}
}
