/*
 * Optional subscription entry reached through an int slot at offset_. A 0 in the slot means no
 * group exists; any other value is the group's offset in the buffer. hasValue reads only the slot,
 * while every field accessor first resolves the group through getDataOffset and so throws on an
 * empty entry. The field layout and the version-35 gate on mode match the inline entry.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionSymbolEntryNull {
	MessageData data_;
	int offset_;

	public BarSubscriptionSymbolEntryNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception {
		return data_.getInt(offset_) != 0;
	}

	public void setSymbolId(java.lang.String value) throws Exception {
		data_.setString(getDataOffset(), value);
	}

	public java.lang.String getSymbolId() throws Exception{
		return data_.getString(getDataOffset());
	}

	public BarParametersArray paramSet() throws Exception {
		return new BarParametersArray(data_, getDataOffset() + 8);
	}

	public void setMode(BarSubscriptionMode value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 35)
			data_.setUInt(getDataOffset() + 16, value.toUInt());
	}

	public BarSubscriptionMode getMode() throws Exception {
		return BarSubscriptionMode.fromUInt(data_.getProtocolMinorVersion() >= 35 ? data_.getUInt(getDataOffset() + 16) : 0);
	}

	/**
	 * Reads the slot again on every call without caching, so it always follows the slot's current
	 * contents. For example, a slot holding 64 puts the mode code at 80.
	 */
	int getDataOffset() throws Exception {
		int dataOffset = data_.getInt(offset_);
		if (dataOffset == 0) throw new Exception("Group is not allocated");
		return dataOffset;
	}

}
