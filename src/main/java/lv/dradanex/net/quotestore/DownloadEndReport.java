/*
 * Typed view of a 16-byte MessageData buffer whose only field is the request id string at offset
 * 8, read and written in place.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class DownloadEndReport extends Message {
	public DownloadEndReport() {
		super(Info.DownloadEndReport, new MessageData(16));
		// Writes the constant 19 at offset 4 during construction; the decoding constructor keeps
		// whatever that slot already held.
		data_.setInt(4, 19);
	}
	public DownloadEndReport(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.DownloadEndReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception {
		data_.setString(8, value);
	}
	public String getRequestId() throws Exception {
		return data_.getString(8);
	}
	
	@Override
	public DownloadEndReport clone() {
		try {
			MessageData data = data_.clone();
			return new DownloadEndReport(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
