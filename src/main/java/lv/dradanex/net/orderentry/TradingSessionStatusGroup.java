package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Fixed 48-byte layout: ID string slot at 0 (8 bytes), status at 8 (4), start, end, open and close
 * times at 12, 20, 28 and 36 (8 each), disabled features at 44 (4).
 */
public class TradingSessionStatusGroup {

	MessageData data_;
	int offset_;

	public TradingSessionStatusGroup(MessageData data, int offset) {
		data_    = data;
		offset_  = offset;
	}

	/**
	 * Session group ID
	 */
	public void setId(String value) throws Exception {
	  data_.setString(offset_, value);
	}

	/**
	 * Session group ID
	 */
	public String getId() throws Exception {
	  return data_.getString(offset_);
	}

	/**
	 * Session status
	 */
	public void setStatus(TradingSessionStatus value) throws Exception {
	  data_.setUInt(offset_ + 8, value.toUInt());
	}

	/**
	 * Session status
	 */
	public TradingSessionStatus getStatus() throws Exception {
	  return TradingSessionStatus.fromUInt(data_.getUInt(offset_ + 8));
	}

	/**
	 * The start time of the session
	 */
	public void setStartTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 12, value);
	}

	/**
	 * The start time of the session
	 */
	public Date getStartTime() throws Exception {
	  return data_.getDateTime(offset_ + 12);
	}

	/**
	 * The end time of the session
	 */
	public void setEndTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 20, value);
	}

	/**
	 * The end time of the session
	 */
	public Date getEndTime() throws Exception {
	  return data_.getDateTime(offset_ + 20);
	}

	/**
	 * The open time of the market
	 */
	public void setOpenTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 28, value);
	}

	/**
	 * The open time of the market
	 */
	public Date getOpenTime() throws Exception {
	  return data_.getDateTime(offset_ + 28);
	}

	/**
	 * The close time of the market
	 */
	public void setCloseTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 36, value);
	}

	/**
	 * The close time of the market
	 */
	public Date getCloseTime() throws Exception {
	  return data_.getDateTime(offset_ + 36);
	}

	/**
	 * Group disabled features. Valid since minor version 9.
	 */
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception {
	  // Writes are dropped without error below minor version 9.
	  if (data_.getProtocolMinorVersion() >= 9) {
	    data_.setUInt(offset_ + 44, value.toUInt());
	  }
	}

	/**
	 * Group disabled features. Valid since minor version 9.
	 */
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception {
	  // Below minor version 9 the stored bytes are not read; the result is built from 0.
	  return OffTimeDisabledFeatures.fromUInt((data_.getProtocolMinorVersion() >= 9) ? data_.getUInt(offset_ + 44) : 0);
	}

}
