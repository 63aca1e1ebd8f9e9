/*
 * Views an optional FileInfo group that is reached through an int at the base offset, where a
 * stored 0 means no group is allocated.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class FileInfoNull {
	
	MessageData data_;
	int offset_;
	
	public FileInfoNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}
	
	public boolean hasValue() throws Exception {
		return data_.getInt(offset_) != 0;
	}
	
	public void setId(String value) throws Exception {
		data_.setString(getDataOffset(), value);
	}
	public String getId() throws Exception {
		return data_.getString(getDataOffset());
	}
	
	public void setSize(long value) throws Exception {
		data_.setULong(getDataOffset() + 8, value);
	}
	public long getSize() throws Exception {
		return data_.getULong(getDataOffset() + 8);
	}
	
	/**
	 * Resolves the stored offset. For example, if the slot holds 120, the id is at 120 and the
	 * size is at 128. A 0 slot throws, so call hasValue before any get or set.
	 */
	int getDataOffset() throws Exception {
		int dataOffset = data_.getInt(offset_);
		if (dataOffset == 0)
			throw new Exception("Group is not allocated");
		return dataOffset;
	}
	
}
