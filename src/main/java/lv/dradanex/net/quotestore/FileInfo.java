/*
 * Views a 16-byte group inside a shared MessageData, with an id string at the base offset and an
 * unsigned long size eight bytes after it. Every write goes into the caller's buffer.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class FileInfo {
	
	MessageData data_;
	int offset_;
	
	public FileInfo(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}
	
	public void setId(String value) throws Exception {
		data_.setString(offset_, value);
	}
	public String getId() throws Exception {
		return data_.getString(offset_);
	}
	
	public void setSize(long value) throws Exception {
		data_.setULong(offset_ + 8, value);
	}
	public long getSize() throws Exception {
		return data_.getULong(offset_ + 8);
	}
	
}
