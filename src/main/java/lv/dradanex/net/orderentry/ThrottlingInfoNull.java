/*
 * Optional throttling record whose int slot at offset_ holds the record's buffer position, or 0
 * when absent. hasValue tests the slot, and each accessor resolves it through getDataOffset, which
 * throws while it is 0, then applies the ThrottlingInfo layout.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoNull {
	
public ThrottlingInfoNull(lv.dradanex.net.core.MessageData data, int offset) {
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

public ThrottlingMethodInfoArray throttlingMethods() throws Exception {
    return new ThrottlingMethodInfoArray(data_, getDataOffset()+8);
}

	/**
	 * A slot holding 96 puts requests per second at 100 and the method array at 104.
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
