/*
 * Provides a view over a 4-byte slot holding either 0, meaning no group, or the offset of an
 * 8-byte SFX group. Each port accessor first resolves that offset and then adds the port's
 * displacement of 0, 2, 4 or 6.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server SFX API info */
public class TradeServerSfxApiNull
{
	MessageData data_;
	int offset_;
	public TradeServerSfxApiNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}
	/**
	 * Every accessor goes through getDataOffset, so reading or writing a port of an unallocated
	 * group throws instead of touching offset 0.
	 */
	public void setQuoteFeedPort(Short value) throws Exception { data_.setUShortNull(getDataOffset(), value); }
	public Short getQuoteFeedPort() throws Exception { return data_.getUShortNull(getDataOffset()); }
	public void setQuoteStorePort(Short value) throws Exception { data_.setUShortNull((2 + getDataOffset()), value); }
	public Short getQuoteStorePort() throws Exception { return data_.getUShortNull(2 + getDataOffset()); }
	public void setOrderEntryPort(Short value) throws Exception { data_.setUShortNull((4 + getDataOffset()), value); }
	public Short getOrderEntryPort() throws Exception { return data_.getUShortNull(4 + getDataOffset()); }
	public void setTradeCapturePort(Short value) throws Exception { data_.setUShortNull((6 + getDataOffset()), value); }
	public Short getTradeCapturePort() throws Exception { return data_.getUShortNull(6 + getDataOffset()); }
	/**
	 * For example, a slot holding 300 puts the quote store port at 302 and the trade capture port
	 * at 306. A slot holding 0 throws.
	 */
	int getDataOffset() throws Exception
	{
		int i = data_.getInt(offset_);
		if (i == 0)
			throw new Exception("Group is not allocated");
		return i;
	}
}
