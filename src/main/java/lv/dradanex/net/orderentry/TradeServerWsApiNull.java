/*
 * Provides a view over a 4-byte slot holding either 0, meaning no group, or the offset of a 4-byte
 * WebSocket group. The accessors resolve that offset on every call.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server WebSocket API info */
public class TradeServerWsApiNull
{
	MessageData data_;
	int offset_;
	public TradeServerWsApiNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}
	public void setFeedPort(Short value) throws Exception { data_.setUShortNull(getDataOffset(), value); }
	public Short getFeedPort() throws Exception { return data_.getUShortNull(getDataOffset()); }
	/**
	 * The trade port sits 2 bytes past the group start. For example, a slot holding 400 puts it at
	 * 402.
	 */
	public void setTradePort(Short value) throws Exception { data_.setUShortNull((2 + getDataOffset()), value); }
	public Short getTradePort() throws Exception { return data_.getUShortNull(2 + getDataOffset()); }
	/**
	 * Throws when the slot is 0, so a port is never read from or written to offset 0.
	 */
	int getDataOffset() throws Exception
	{
		int i = data_.getInt(offset_);
		if (i == 0)
			throw new Exception("Group is not allocated");
		return i;
	}
}
