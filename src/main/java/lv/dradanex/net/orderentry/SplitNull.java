/*
 * Optional split record reached through an int slot at offset_ that holds either the offset of the
 * allocated record in the same buffer or 0 when no record is allocated. hasValue tests that slot.
 * Every accessor first resolves it through getDataOffset, then uses the same displacements as
 * Split, from the id at 0 to the factors at 48 and 56. Any accessor called while the slot is 0
 * throws, so check hasValue first or allocate the record through SplitNullArray.newItem.
 */
package lv.dradanex.net.orderentry;

public class SplitNull {
	
public SplitNull(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
}

public boolean hasValue() throws Exception {
	return data_.getInt(offset_) != 0;
}

public void setId(long value) throws Exception {
    data_.setLong(getDataOffset(), value);
}

public long getId() throws Exception {
    return data_.getLong(getDataOffset());
}

public void setStartTime(java.util.Date value) throws Exception {
    data_.setDateTime(getDataOffset()+8, value);
}

public java.util.Date getStartTime() throws Exception {
    return data_.getDateTime(getDataOffset()+8);
}

public void setRatio(double value) throws Exception {
    data_.setDouble(getDataOffset()+16, value);
}

public double getRatio() throws Exception {
    return data_.getDouble(getDataOffset()+16);
}

public lv.dradanex.net.core.StringArray symbols() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, getDataOffset()+24);
}

public lv.dradanex.net.core.StringArray currencies() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, getDataOffset()+32);
}

public lv.dradanex.net.core.StringArray symbolsNotAffectQH() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, getDataOffset()+40);
}

public void setFromFactor(double value) throws Exception {
	if (data_.getProtocolMinorVersion() >= 18) {
        data_.setDouble(getDataOffset()+48, value);
	}
}

public double getFromFactor() throws Exception {
	return (data_.getProtocolMinorVersion() >= 18 ? data_.getDouble(getDataOffset()+48) : 0);
}

public void setToFactor(double value) throws Exception {
	if (data_.getProtocolMinorVersion() >= 18) {
        data_.setDouble(getDataOffset()+56, value);
	}
}

public double getToFactor() throws Exception {
	return (data_.getProtocolMinorVersion() >= 18 ? data_.getDouble(getDataOffset()+56) : 0);
}

	/**
	 * The slot is read again on each call, so an allocation made after this view was built is
	 * still picked up; a slot holding 200 puts the ratio at 216 and the to-factor at 256.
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
