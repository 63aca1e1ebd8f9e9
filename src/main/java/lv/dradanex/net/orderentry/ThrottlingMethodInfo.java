/*
 * Reads and writes one throttling entry in place in a MessageData buffer. The method code sits at
 * offset_ and a nullable requests-per-second integer 4 bytes later, 8 bytes in all, which matches
 * the element and group size the related arrays use.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfo {

	MessageData data_;
	int offset_;

	public ThrottlingMethodInfo(MessageData data, int offset) {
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
}
