/*
 * Wraps an optional port pair reached through a 4-byte slot at offset_ that holds the pair's
 * buffer offset, with 0 meaning none. hasValue reports whether the slot is set. The accessors
 * resolve the slot on every call through getDataOffset and throw when it is 0; otherwise they use
 * the same +0 and +2 layout as TradeServerFixApi.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradeServerFixApiNull {

	MessageData data_;
	int offset_;

	public TradeServerFixApiNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception {
		int dataOffset = data_.getInt(offset_);
		return dataOffset != 0;
	}

	public void setFeedPort(Short value) throws Exception {
		data_.setUShortNull(getDataOffset(), value);
	}

	public Short getFeedPort() throws Exception {
		return data_.getUShortNull(getDataOffset());
	}

	public void setTradePort(Short value) throws Exception {
		data_.setUShortNull(getDataOffset() + 2, value);
	}

	public Short getTradePort() throws Exception {
		return data_.getUShortNull(getDataOffset() + 2);
	}

	int getDataOffset() throws Exception {
		int dataOffset = data_.getInt(offset_);
		if (dataOffset != 0) {
			return dataOffset;
		}
		else {
			throw new Exception("Group is not allocated");
		}
	}
}
