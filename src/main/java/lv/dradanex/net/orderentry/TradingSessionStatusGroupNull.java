package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Group structure with support of NULL values
 */
public class TradingSessionStatusGroupNull {

	MessageData data_;
	int offset_;

	/**
	 * offset addresses a 4-byte slot that holds the group's data offset, with 0 meaning NULL.
	 */
	public TradingSessionStatusGroupNull(MessageData data, int offset) {
		data_    = data;
		offset_  = offset;
	}

	/**
	 * Returns true if group is allocated, false if NULL
	 */
	public boolean hasValue() throws Exception {
	  // Check this before any other accessor; they all throw on a NULL group.
	  return data_.getInt(offset_) != 0;
	}

	/**
	 * Session group ID
	 */
	public void setId(String value) throws Exception {
	  // Each accessor re-reads the slot through getDataOffset, so it always follows the slot's
	  // current value.
	  data_.setString(getDataOffset(), value);
	}

	/**
	 * Session group ID
	 */
	public String getId() throws Exception {
	  return data_.getString(getDataOffset());
	}

	/**
	 * Session status
	 */
	public void setStatus(TradingSessionStatus value) throws Exception {
	  // Field offsets are relative to the group data and follow the same 48-byte layout as
	  // TradingSessionStatusGroup.
	  data_.setUInt(getDataOffset() + 8, value.toUInt());
	}

	/**
	 * Session status
	 */
	public TradingSessionStatus getStatus() throws Exception {
	  return TradingSessionStatus.fromUInt(data_.getUInt(getDataOffset() + 8));
	}

	/**
	 * The start time of the session
	 */
	public void setStartTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 12, value);
	}

	/**
	 * The start time of the session
	 */
	public Date getStartTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 12);
	}

	/**
	 * The end time of the session
	 */
	public void setEndTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 20, value);
	}

	/**
	 * The end time of the session
	 */
	public Date getEndTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 20);
	}

	/**
	 * The open time of the market
	 */
	public void setOpenTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 28, value);
	}

	/**
	 * The open time of the market
	 */
	public Date getOpenTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 28);
	}

	/**
	 * The close time of the market
	 */
	public void setCloseTime(Date value) throws Exception {
	  data_.setDateTime(getDataOffset() + 36, value);
	}

	/**
	 * The close time of the market
	 */
	public Date getCloseTime() throws Exception {
	  return data_.getDateTime(getDataOffset() + 36);
	}

	/**
	 * Group disabled features. Valid since minor version 9.
	 */
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception {
	  // Below minor version 9 nothing is written, and a NULL group does not throw because the
	  // offset is resolved only inside the check.
	  if (data_.getProtocolMinorVersion() >= 9) {
	    data_.setUInt(getDataOffset() + 44, value.toUInt());
	  }
	}

	/**
	 * Group disabled features. Valid since minor version 9.
	 */
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception {
	  // Below minor version 9 this returns fromUInt(0) without reading the slot, so it does not
	  // throw on a NULL group.
	  return OffTimeDisabledFeatures.fromUInt((data_.getProtocolMinorVersion() >= 9) ? data_.getUInt(getDataOffset() + 44) : 0);
	}

	/**
	 * Returns user data offset.
	 */
	int getDataOffset() throws Exception {
	  // Zero throws, so no field is ever read or written relative to offset 0.
	  int dataOffset = data_.getInt(offset_);
	  if (dataOffset == 0) {
	    throw new Exception("Group is not allocated");
	  }
	  return dataOffset;
	}

}
