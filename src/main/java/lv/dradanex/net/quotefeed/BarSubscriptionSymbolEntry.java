/*
 * Inline view of one subscription entry at offset_ in a MessageData buffer. It holds a symbol id
 * string at +0, a BarParameters array at +8 and a mode code at +16, and every read or write goes
 * straight into the shared buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionSymbolEntry {
	MessageData data_;
	int offset_;

	public BarSubscriptionSymbolEntry(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public void setSymbolId(java.lang.String value) throws Exception {
		data_.setString(offset_, value);
	}

	public java.lang.String getSymbolId() throws Exception{
		return data_.getString(offset_);
	}

	public BarParametersArray paramSet() throws Exception {
		return new BarParametersArray(data_, offset_ + 8);
	}

	/**
	 * The mode field exists only from minor version 35. On older buffers setMode ignores the value
	 * and getMode reports DEFAULT, taking code 0 without reading +16.
	 */
	public void setMode(BarSubscriptionMode value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 35)
			data_.setUInt(offset_ + 16, value.toUInt());
	}

	public BarSubscriptionMode getMode() throws Exception {
		return BarSubscriptionMode.fromUInt(data_.getProtocolMinorVersion() >= 35 ? data_.getUInt(offset_ + 16) : 0);
	}

}
