/*
 * View over one off-time period group in a MessageData buffer: the start time is at the group
 * offset, the end time 8 after it and the disabled-feature bits 16 after it. Every accessor reads
 * or writes the shared buffer directly.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodEntry {
    MessageData data_;
    int offset_;
    public OffTimePeriodEntry(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
    }

    public void setStartTime(java.util.Date value) throws Exception {
        data_.setDateTime(offset_, value);	
    }

    public java.util.Date getStartTime() throws Exception {
        return data_.getDateTime(offset_);
    }

    public void setEndTime(java.util.Date value) throws Exception {
        data_.setDateTime(offset_ + 8, value);	
    }

    public java.util.Date getEndTime() throws Exception {
        return data_.getDateTime(offset_ + 8);
    }

				public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception {
		// Writes the raw flag bits; a null value fails at toUInt.
		data_.setUInt(offset_ + 16, value.toUInt());	
	}
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception {
		// Each call returns a new flag object, so it must be passed back to the setter for changes
		// to reach the buffer.
		return OffTimeDisabledFeatures.fromUInt(data_.getUInt(offset_ + 16));
	}

			
}
