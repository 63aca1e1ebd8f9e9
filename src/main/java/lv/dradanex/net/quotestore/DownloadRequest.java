/*
 * Typed request over a 32-byte MessageData buffer that carries an id string and a from/to date
 * range. The accessors go straight to fixed offsets 8, 16 and 24, each an 8-byte slot, and the
 * last slot ends exactly at the 32-byte size.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class DownloadRequest extends Message {
	public DownloadRequest() {
		super(Info.DownloadRequest, new MessageData(32));
		data_.setInt(4, 14);
	}
	public DownloadRequest(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		// Fails the cast when the supplied info does not satisfy is(Info.DownloadRequest), so a
		// mismatched buffer never gets a DownloadRequest view.
		if (!info.is(Info.DownloadRequest))
			throw new Exception("Invalid message type cast operation");
	}

	public void setId(String value) throws Exception {
		data_.setString(8, value);
	}
	public String getId() throws Exception {
		return data_.getString(8);
	}
	
	public void setFrom(Date value) throws Exception {
		data_.setDateTime(16, value);
	}
	public Date getFrom() throws Exception {
		return data_.getDateTime(16);
	}
	
	public void setTo(Date value) throws Exception {
		data_.setDateTime(24, value);
	}
	public Date getTo() throws Exception {
		return data_.getDateTime(24);
	}
	
	@Override
	public DownloadRequest clone() {
		try {
			MessageData data = data_.clone();
			return new DownloadRequest(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
