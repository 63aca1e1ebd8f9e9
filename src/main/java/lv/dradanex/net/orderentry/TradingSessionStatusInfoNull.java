package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Group structure with support of NULL values
 */
public class TradingSessionStatusInfoNull {

	MessageData data_;
	int offset_;

	/**
	 * offset addresses a 4-byte slot holding the record's data offset, 0 for NULL.
	 */
	public TradingSessionStatusInfoNull(MessageData data, int offset) {
		data_    = data;
		offset_  = offset;
	}

	/**
	 * Returns true if group is allocated, false if NULL
	 */
	public boolean hasValue() throws Exception {
	  // Check this first; all other accessors throw on a NULL record.
	  return data_.getInt(offset_) != 0;
	}

	/**
	 * Session status
	 */
	public void setStatus(TradingSessionStatus value) throws Exception {
	  // Offsets are relative to the record data and match the 52-byte TradingSessionStatusInfo
	  // layout.
	  data_.setUInt(getDataOffset(), value.toUInt());
	}

	/**
	 * Session status
	 */
	public TradingSessionStatus getStatus() throws Exception {
	  return TradingSessionStatus.fromUInt(data_.getUInt(getDataOffset()));
	}

	/**
	 * The start time of the session
	 */
	public void setStartTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 4, value);
	}

	/**
	 * The start time of the session
	 */
	public Date getStartTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 4);
	}

	/**
	 * The end time of the session
	 */
	public void setEndTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 12, value);
	}

	/**
	 * The end time of the session
	 */
	public Date getEndTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 12);
	}

	/**
	 * The open time of the market
	 */
	public void setOpenTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 20, value);
	}

	/**
	 * The open time of the market
	 */
	public Date getOpenTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 20);
	}

	/**
	 * The close time of the market
	 */
	public void setCloseTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 28, value);
	}

	/**
	 * The close time of the market
	 */
	public Date getCloseTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 28);
	}

	/**
	 * Platform timezone offset
	 */
	public void setPlatformTimezoneOffset(int value) throws Exception {
	  data_.setInt(getDataOffset() + 36, value);
	}

	/**
	 * Platform timezone offset
	 */
	public int getPlatformTimezoneOffset() throws Exception {
	  return data_.getInt(getDataOffset() + 36);
	}

	/**
	 * Groups array
	 */
	public TradingSessionStatusGroupArray groups() throws Exception {
	  // The record offset is resolved once here, so the returned array keeps the address the slot
	  // held at this call.
	  return new TradingSessionStatusGroupArray(data_, getDataOffset() + 40);
	}

	/**
	 * Main group disabled features. Valid since minor version 9.
	 */
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception {
	  // Below minor version 9 nothing is written, and a NULL record does not throw because the
	  // offset is resolved only inside the check.
	  if (data_.getProtocolMinorVersion() >= 9) {
	    data_.setUInt(getDataOffset() + 48, value.toUInt());
	  }
	}

	/**
	 * Main group disabled features. Valid since minor version 9.
	 */
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception {
	  // Below minor version 9 returns fromUInt(0) without resolving the offset, so a NULL record
	  // does not throw here.
	  return OffTimeDisabledFeatures.fromUInt((data_.getProtocolMinorVersion() >= 9) ? data_.getUInt(getDataOffset() + 48) : 0);
	}

	/**
	 * Returns user data offset.
	 */
	int getDataOffset() throws Exception {
	  // Re-read on every call; zero throws, so no field is accessed relative to offset 0.
	  int dataOffset = data_.getInt(offset_);
	  if (dataOffset == 0) {
	    throw new Exception("Group is not allocated");
	  }
	  return dataOffset;
	}

}
