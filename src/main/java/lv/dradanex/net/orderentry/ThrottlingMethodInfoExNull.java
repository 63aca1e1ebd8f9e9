/*
 * Wraps an optional extended throttling entry reached through a 4-byte slot at offset_. The slot
 * holds the entry's offset in the buffer, and 0 means there is no entry. Each field access rereads
 * the slot via getDataOffset, so the wrapper sees an entry allocated after it was created; fields
 * sit at the same +0, +4 and +8 positions as in ThrottlingMethodInfoEx.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoExNull {

	MessageData data_;
	int offset_;

	public ThrottlingMethodInfoExNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception {
		int dataOffset = data_.getInt(offset_);
		return dataOffset != 0;
	}

	public void setMethod(ThrottlingMethod value) throws Exception {
		data_.setUInt(getDataOffset(), value.toUInt());
	}

	public ThrottlingMethod getMethod() throws Exception {
		return ThrottlingMethod.fromUInt(data_.getUInt(getDataOffset()));
	}

	public void setRequestsPerSecond(Integer value) throws Exception {
		data_.setIntNull(getDataOffset() + 4, value);
	}

	public Integer getRequestsPerSecond() throws Exception {
		return data_.getIntNull(getDataOffset() + 4);
	}

	public void setConcurrentRequestCount(Integer value) throws Exception {
		data_.setIntNull(getDataOffset() + 8, value);
	}

	public Integer getConcurrentRequestCount() throws Exception {
		return data_.getIntNull(getDataOffset() + 8);
	}

	/**
	 * Throws instead of returning 0, so that no field access lands at the start of the buffer when
	 * the entry is absent.
	 */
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
