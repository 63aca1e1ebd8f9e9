/*
 * Typed request over a 40-byte MessageData buffer holding id and symbol id strings, a price type
 * and a history type, and a periodicity string. The two enums are stored as 4-byte unsigned codes
 * at 24 and 28, so together they fill a single 8-byte slot. They are converted with toUInt when
 * written and fromUInt when read.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class HistoryInfoRequest extends Message {
	public HistoryInfoRequest() {
		super(Info.HistoryInfoRequest, new MessageData(40));
		data_.setInt(4, 24);
	}
	public HistoryInfoRequest(MessageInfo info, MessageData data) throws Exception {
		super(info, data);
		if (!info.is(Info.HistoryInfoRequest))
			throw new Exception("Invalid message type cast operation");
	}
	
	public void setId(String value) throws Exception {
		data_.setString(8, value);
	}
	public String getId() throws Exception {
		return data_.getString(8);
	}
	
	public void setSymbolId(String value) throws Exception {
		data_.setString(16, value);
	}
	public String getSymbolId() throws Exception {
		return data_.getString(16);
	}
	
	public void setPriceType(PriceType value) throws Exception {
		// A null value fails here with a NullPointerException before anything is written.
		data_.setUInt(24, value.toUInt());
	}
	public PriceType getPriceType() throws Exception {
		return PriceType.fromUInt(data_.getUInt(24));
	}
	
	public void setHistoryType(HistoryType value) throws Exception {
		data_.setUInt(28, value.toUInt());
	}
	/**
	 * fromUInt throws for any code other than 0, 1 and 2, so a buffer holding an unknown history
	 * code cannot be read.
	 */
	public HistoryType getHistoryType() throws Exception {
		return HistoryType.fromUInt(data_.getUInt(28));
	}
	
	public void setPeriodicity(String value) throws Exception {
		data_.setString(32, value);
	}
	public String getPeriodicity() throws Exception {
		return data_.getString(32);
	}
	
	@Override
	public HistoryInfoRequest clone() {
		try {
			MessageData data = data_.clone();
			return new HistoryInfoRequest(info_, data);
		} catch (Exception e) {
			return null;
		}
	}
}
