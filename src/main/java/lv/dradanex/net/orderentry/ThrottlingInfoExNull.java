/*
 * Optional extended throttling record whose int slot at offset_ holds the record's position in the
 * buffer, or 0 when it is absent. hasValue checks that slot. Each accessor resolves it through
 * getDataOffset, which throws while it is 0, then applies the ThrottlingInfoEx layout to the
 * resolved position.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoExNull {
	
public ThrottlingInfoExNull(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
}

public boolean hasValue() throws Exception {
	return data_.getInt(offset_) != 0;
}

public void setSessionsPerAccount(Integer value) throws Exception {
    data_.setIntNull(getDataOffset(), value);
}

public Integer getSessionsPerAccount() throws Exception {
    return data_.getIntNull(getDataOffset());
}

public void setRequestsPerSecond(Integer value) throws Exception {
    data_.setIntNull(getDataOffset()+4, value);
}

public Integer getRequestsPerSecond() throws Exception {
    return data_.getIntNull(getDataOffset()+4);
}

public void setConcurrentRequestCount(Integer value) throws Exception {
    data_.setIntNull(getDataOffset()+8, value);
}

public Integer getConcurrentRequestCount() throws Exception {
    return data_.getIntNull(getDataOffset()+8);
}

public ThrottlingMethodInfoExArray throttlingMethods() throws Exception {
    return new ThrottlingMethodInfoExArray(data_, getDataOffset()+12);
}

	/**
	 * Example: a slot holding 120 puts the concurrent request count at 128 and the method array at
	 * 132.
	 */
	int getDataOffset() throws Exception {
		int dataOffset = data_.getInt(offset_);
		
		if (dataOffset == 0) {
			throw new Exception("Group is not allocated");
		}
		
		return dataOffset;
	}


	lv.dradanex.net.core.MessageData data_;
	int offset_;
}
