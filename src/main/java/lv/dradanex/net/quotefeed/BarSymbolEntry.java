/*
 * Inline view of a 49-byte symbol record in a MessageData buffer. It holds a symbol id at +0,
 * nullable ask and bid close doubles at +8 and +16, a BarEntryArray at +24, nullable ask and bid
 * volume deltas at +32 and +40, and a closed-bar flag at +48. Fields added in later protocol minor
 * versions are checked field by field, so one layout serves both old and new buffers.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSymbolEntry {
	MessageData data_;
	int offset_;

	public BarSymbolEntry(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public void setSymbolId(java.lang.String value) throws Exception {
		data_.setString(offset_, value);
	}

	public java.lang.String getSymbolId() throws Exception{
		return data_.getString(offset_);
	}

	public void setAskClose(java.lang.Double value) throws Exception {
		data_.setDoubleNull(offset_ + 8, value);
	}

	public java.lang.Double getAskClose() throws Exception{
		return data_.getDoubleNull(offset_ + 8);
	}

	public void setBidClose(java.lang.Double value) throws Exception {
		data_.setDoubleNull(offset_ + 16, value);
	}

	public java.lang.Double getBidClose() throws Exception{
		return data_.getDoubleNull(offset_ + 16);
	}

	public BarEntryArray updates() throws Exception {
		return new BarEntryArray(data_, offset_ + 24);
	}

	/**
	 * The volume deltas exist only from minor version 27. On older buffers the setters drop the
	 * value and the getters return null, the same result as an unset delta on a newer buffer.
	 */
	public void setAskVolumeDelta(java.lang.Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 27)
			data_.setDoubleNull(offset_ + 32, value);
	}

	public java.lang.Double getAskVolumeDelta() throws Exception{
		return data_.getProtocolMinorVersion() >= 27 ? data_.getDoubleNull(offset_ + 32) : null;
	}

	public void setBidVolumeDelta(java.lang.Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 27)
			data_.setDoubleNull(offset_ + 40, value);
	}

	public java.lang.Double getBidVolumeDelta() throws Exception{
		return data_.getProtocolMinorVersion() >= 27 ? data_.getDoubleNull(offset_ + 40) : null;
	}

	/**
	 * The closed-bar flag needs minor version 28. On older buffers the setter writes nothing and
	 * the getter returns false, because && stops before getBool touches +48.
	 */
	public void setIsClosedBarUpdate(boolean value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 28)
			data_.setBool(offset_ + 48, value);
	}

	public boolean getIsClosedBarUpdate() throws Exception {
		return data_.getProtocolMinorVersion() >= 28 && data_.getBool(offset_ + 48);
	}

}
