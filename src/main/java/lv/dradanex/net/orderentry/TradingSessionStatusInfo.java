package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Fixed 52-byte layout: status at 0 (4 bytes), start, end, open and close times at 4, 12, 20 and
 * 28 (8 each), timezone offset at 36 (4), groups array at 40 (8), disabled features at 48 (4).
 */
public class TradingSessionStatusInfo {

	MessageData data_;
	int offset_;

	public TradingSessionStatusInfo(MessageData data, int offset) {
		data_    = data;
		offset_  = offset;
	}

	/**
	 * Session status
	 */
	public void setStatus(TradingSessionStatus value) throws Exception {
	  data_.setUInt(offset_, value.toUInt());
	}

	/**
	 * Session status
	 */
	public TradingSessionStatus getStatus() throws Exception {
	  return TradingSessionStatus.fromUInt(data_.getUInt(offset_));
	}

	/**
	 * The start time of the session
	 */
	public void setStartTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 4, value);
	}

	/**
	 * The start time of the session
	 */
	public Date getStartTime() throws Exception {
	  return data_.getDateTime(offset_ + 4);
	}

	/**
	 * The end time of the session
	 */
	public void setEndTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 12, value);
	}

	/**
	 * The end time of the session
	 */
	public Date getEndTime() throws Exception {
	  return data_.getDateTime(offset_ + 12);
	}

	/**
	 * The open time of the market
	 */
	public void setOpenTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 20, value);
	}

	/**
	 * The open time of the market
	 */
	public Date getOpenTime() throws Exception {
	  return data_.getDateTime(offset_ + 20);
	}

	/**
	 * The close time of the market
	 */
	public void setCloseTime(Date value) throws Exception {
	  data_.setDateTime(offset_ + 28, value);
	}

	/**
	 * The close time of the market
	 */
	public Date getCloseTime() throws Exception {
	  return data_.getDateTime(offset_ + 28);
	}

	/**
	 * Platform timezone offset
	 */
	public void setPlatformTimezoneOffset(int value) throws Exception {
	  // Stored as a signed 32-bit value, so negative offsets are kept.
	  data_.setInt(offset_ + 36, value);
	}

	/**
	 * Platform timezone offset
	 */
	public int getPlatformTimezoneOffset() throws Exception {
	  return data_.getInt(offset_ + 36);
	}

	/**
	 * Groups array
	 */
	public TradingSessionStatusGroupArray groups() throws Exception {
	  // Built without a minimum minor version, so the groups array passes the version check for
	  // any non-negative minor version.
	  return new TradingSessionStatusGroupArray(data_, offset_ + 40);
	}

	/**
	 * Main group disabled features. Valid since minor version 9.
	 */
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception {
	  // Dropped below minor version 9; the getter then reports fromUInt(0).
	  if (data_.getProtocolMinorVersion() >= 9) {
	    data_.setUInt(offset_ + 48, value.toUInt());
	  }
	}

	/**
	 * Main group disabled features. Valid since minor version 9.
	 */
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception {
	  return OffTimeDisabledFeatures.fromUInt((data_.getProtocolMinorVersion() >= 9) ? data_.getUInt(offset_ + 48) : 0);
	}

}
