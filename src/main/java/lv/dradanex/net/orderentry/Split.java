/*
 * Reads and writes the fields of one split record inside a shared MessageData buffer, each at a
 * fixed distance from offset_: id at 0, start time at 8, ratio at 16, three string arrays at 24,
 * 32 and 40, and two factors at 48 and 56. Together these fill the 64 bytes that SplitArray and
 * SplitNullArray reserve per record. Every call goes straight to data_, so a write shows in the
 * owning message.
 */
package lv.dradanex.net.orderentry;

public class Split {
	
public Split(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
}

public void setId(long value) throws Exception {
    data_.setLong(offset_, value);
}

public long getId() throws Exception {
    return data_.getLong(offset_);
}

public void setStartTime(java.util.Date value) throws Exception {
    data_.setDateTime(offset_+8, value);
}

public java.util.Date getStartTime() throws Exception {
    return data_.getDateTime(offset_+8);
}

public void setRatio(double value) throws Exception {
    data_.setDouble(offset_+16, value);
}

public double getRatio() throws Exception {
    return data_.getDouble(offset_+16);
}

/**
 * Builds a new StringArray view on each call, anchored at offset_+24 of the same buffer, so edits
 * through it land in this record.
 */
public lv.dradanex.net.core.StringArray symbols() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, offset_+24);
}

public lv.dradanex.net.core.StringArray currencies() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, offset_+32);
}

public lv.dradanex.net.core.StringArray symbolsNotAffectQH() throws Exception {
    return new lv.dradanex.net.core.StringArray(data_, offset_+40);
}

/**
 * Below protocol minor version 18 the write is skipped without error, and getFromFactor then
 * returns 0 whatever was passed.
 */
public void setFromFactor(double value) throws Exception {
	if (data_.getProtocolMinorVersion() >= 18) {
        data_.setDouble(offset_+48, value);
	}
}

public double getFromFactor() throws Exception {
	return (data_.getProtocolMinorVersion() >= 18 ? data_.getDouble(offset_+48) : 0);
}

public void setToFactor(double value) throws Exception {
	if (data_.getProtocolMinorVersion() >= 18) {
        data_.setDouble(offset_+56, value);
	}
}

public double getToFactor() throws Exception {
	return (data_.getProtocolMinorVersion() >= 18 ? data_.getDouble(offset_+56) : 0);
}

lv.dradanex.net.core.MessageData data_;
int offset_;

}
