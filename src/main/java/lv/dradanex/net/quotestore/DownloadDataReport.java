/*
 * Wraps a MessageData buffer as a typed report holding a request id, an id, a byte chunk and a
 * last flag. Every accessor reads or writes a fixed offset in that one shared buffer, so a value
 * set on an instance is read back from the same bytes with no separate encode step.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class DownloadDataReport extends Message {
	public DownloadDataReport() {
		// The buffer is 33 bytes because the slots at 8, 16 and 24 take 8 bytes each, which leaves
		// the flag at 32 as the final byte.
		super(Info.DownloadDataReport, new MessageData(33));
		data_.setInt(4, 18);
	}
	public DownloadDataReport(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.DownloadDataReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception {
		data_.setString(8, value);
	}
	public String getRequestId() throws Exception {
		return data_.getString(8);
	}
	
	public void setId(String value) throws Exception {
		data_.setString(16, value);
	}
	public String getId() throws Exception {
		return data_.getString(16);
	}
	
	public void setChunk(byte[] value) throws Exception {
		data_.setBytes(24, value);
	}
	public byte[] getChunk() throws Exception {
		return data_.getBytes(24);
	}
	
	public void setLast(boolean value) throws Exception {
		data_.setBool(32, value);
	}
	public boolean getLast() throws Exception {
		return data_.getBool(32);
	}
	
	@Override
	public DownloadDataReport clone() {
		// Copies the buffer and rebuilds the report through the checking constructor; any
		// exception there yields null instead of propagating.
		try {
			MessageData data = data_.clone();
			return new DownloadDataReport(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
