/*
 * Optional symbol record reached through an int slot at offset_, where 0 means no group exists and
 * any other value is the group's offset. hasValue reads only the slot. Each field accessor adds
 * its fixed field offset to the result of getDataOffset, so on an empty entry it throws "Group is
 * not allocated". The layout and version gates match BarSymbolEntry.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSymbolEntryNull {
	MessageData data_;
	int offset_;

	public BarSymbolEntryNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Does not go through getDataOffset, so it can be called on an empty entry to decide whether
	 * the other accessors may be used.
	 */
	public boolean hasValue() throws Exception {
		return data_.getInt(offset_) != 0;
	}

	public void setSymbolId(java.lang.String value) throws Exception {
		data_.setString(getDataOffset(), value);
	}

	public java.lang.String getSymbolId() throws Exception{
		return data_.getString(getDataOffset());
	}

	public void setAskClose(java.lang.Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 8, value);
	}

	public java.lang.Double getAskClose() throws Exception{
		return data_.getDoubleNull(getDataOffset() + 8);
	}

	public void setBidClose(java.lang.Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 16, value);
	}

	public java.lang.Double getBidClose() throws Exception{
		return data_.getDoubleNull(getDataOffset() + 16);
	}

	public BarEntryArray updates() throws Exception {
		return new BarEntryArray(data_, getDataOffset() + 24);
	}

	/**
	 * The version check comes before getDataOffset, so on a buffer older than 27 the volume delta
	 * accessors drop or return null even when the entry is empty. On newer buffers an empty entry
	 * makes them throw.
	 */
	public void setAskVolumeDelta(java.lang.Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 27)
			data_.setDoubleNull(getDataOffset() + 32, value);
	}

	public java.lang.Double getAskVolumeDelta() throws Exception{
		return data_.getProtocolMinorVersion() >= 27 ? data_.getDoubleNull(getDataOffset() + 32) : null;
	}

	public void setBidVolumeDelta(java.lang.Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 27)
			data_.setDoubleNull(getDataOffset() + 40, value);
	}

	public java.lang.Double getBidVolumeDelta() throws Exception{
		return data_.getProtocolMinorVersion() >= 27 ? data_.getDoubleNull(getDataOffset() + 40) : null;
	}

	public void setIsClosedBarUpdate(boolean value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 28)
			data_.setBool(getDataOffset() + 48, value);
	}

	/**
	 * On buffers older than 28 this returns false even for an unallocated entry, because && skips
	 * getDataOffset.
	 */
	public boolean getIsClosedBarUpdate() throws Exception {
		return data_.getProtocolMinorVersion() >= 28 && data_.getBool(getDataOffset() + 48);
	}

	/**
	 * Reads the slot again on each call. A slot holding 0 throws; a slot holding 120 puts the
	 * symbol id at 120, ask close at 128 and the closed-bar flag at 168.
	 */
	int getDataOffset() throws Exception {
		int dataOffset = data_.getInt(offset_);
		if (dataOffset == 0) throw new Exception("Group is not allocated");
		return dataOffset;
	}

}
