/*
 * Provides a view over a 4-byte integer slot that holds either 0, meaning no group, or the buffer
 * offset where a REST API group is stored.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**  Trade server REST API info */
public class TradeServerRestApiNull
{
	MessageData data_;
	int offset_;
	public TradeServerRestApiNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}
	public void setPort(Short value) throws Exception { data_.setUShortNull(getDataOffset(), value); }
	public Short getPort() throws Exception { return data_.getUShortNull(getDataOffset()); }
	/**
	 * Reads the slot again on every call, so the port accessors always follow its current value.
	 * For example, a slot holding 200 puts the port at 200.
	 */
	int getDataOffset() throws Exception
	{
		int i = data_.getInt(offset_);
		if (i == 0)
			throw new Exception("Group is not allocated");
		return i;
	}
}
