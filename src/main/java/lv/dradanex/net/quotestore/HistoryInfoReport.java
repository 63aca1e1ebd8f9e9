/*
 * Typed report over a 48-byte MessageData buffer holding a request id, a symbol id, available-from
 * and available-to dates, and a last tick id. Each accessor works in place on a fixed 8-byte slot,
 * from 8 up to 40, so the last string ends exactly at byte 48.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class HistoryInfoReport extends Message {
	public HistoryInfoReport() {
		super(Info.HistoryInfoReport, new MessageData(48));
		data_.setInt(4, 25);
	}
	public HistoryInfoReport(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.HistoryInfoReport))
			throw new Exception("Invalid message type cast operation");
	}
	
	public void setRequestId(String value) throws Exception {
		data_.setString(8, value);
	}
	public String getRequestId() throws Exception {
		return data_.getString(8);
	}
	
	public void setSymbolId(String value) throws Exception {
		data_.setString(16, value);
	}
	public String getSymbolId() throws Exception {
		return data_.getString(16);
	}
	
	public void setAvailFrom(Date value) throws Exception {
		// Both dates go through the DateTimeNull accessors, unlike the plain setDateTime that
		// DownloadRequest uses.
		data_.setDateTimeNull(24, value);
	}
	public Date getAvailFrom() throws Exception {
		return data_.getDateTimeNull(24);
	}
	
	public void setAvailTo(Date value) throws Exception {
		data_.setDateTimeNull(32, value);
	}
	public Date getAvailTo() throws Exception {
		return data_.getDateTimeNull(32);
	}
	
	public void setLastTickId(String value) throws Exception {
		data_.setString(40, value);
	}
	public String getLastTickId() throws Exception {
		return data_.getString(40);
	}
	
	@Override
	public HistoryInfoReport clone() {
		// The copy goes through the checking constructor, so the clone keeps the same info; any
		// failure returns null.
		try {
			MessageData data = data_.clone();
			return new HistoryInfoReport(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
