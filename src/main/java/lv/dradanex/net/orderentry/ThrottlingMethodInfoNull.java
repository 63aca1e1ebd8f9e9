/*
 * Wraps an optional throttling entry reached through a 4-byte slot at offset_ that holds the
 * entry's buffer offset, with 0 meaning absent. hasValue tests the slot. Each field accessor
 * resolves the slot again through getDataOffset, which throws when it is 0, and otherwise uses the
 * same +0 and +4 layout as ThrottlingMethodInfo.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoNull {

	MessageData data_;
	int offset_;

	public ThrottlingMethodInfoNull(MessageData data, int offset) {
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
