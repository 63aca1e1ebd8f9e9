/*
 * Reads and writes one 4-byte group in place: a nullable unsigned 16-bit feed port at offset_ and
 * a nullable unsigned 16-bit trade port 2 bytes after it. This is the size
 * TradeServerFixApiNullArray allocates per group.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradeServerFixApi {

	MessageData data_;
	int offset_;

	public TradeServerFixApi(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public void setFeedPort(Short value) throws Exception {
		data_.setUShortNull(offset_, value);
	}

	public Short getFeedPort() throws Exception {
		return data_.getUShortNull(offset_);
	}

	public void setTradePort(Short value) throws Exception {
		data_.setUShortNull(offset_ + 2, value);
	}

	public Short getTradePort() throws Exception {
		return data_.getUShortNull(offset_ + 2);
	}
}
