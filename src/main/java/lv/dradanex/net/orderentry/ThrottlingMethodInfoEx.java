/*
 * Reads and writes one extended throttling entry in place. The method code sits at offset_, a
 * nullable requests-per-second integer at +4 and a nullable concurrent-request count at +8. The
 * resulting 12 bytes are the element size of ThrottlingMethodInfoExArray and the group size
 * ThrottlingMethodInfoExNullArray allocates.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoEx {

	MessageData data_;
	int offset_;

	public ThrottlingMethodInfoEx(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	public void setMethod(ThrottlingMethod value) throws Exception {
		data_.setUInt(offset_, value.toUInt());
	}

	public ThrottlingMethod getMethod() throws Exception {
		return ThrottlingMethod.fromUInt(data_.getUInt(offset_));
	}

	public void setRequestsPerSecond(Integer value) throws Exception {
		data_.setIntNull(offset_ + 4, value);
	}

	public Integer getRequestsPerSecond() throws Exception {
		return data_.getIntNull(offset_ + 4);
	}

	public void setConcurrentRequestCount(Integer value) throws Exception {
		data_.setIntNull(offset_ + 8, value);
	}

	public Integer getConcurrentRequestCount() throws Exception {
		return data_.getIntNull(offset_ + 8);
	}
}
