/*
 * Reads and writes a tick group reached by indirection: the int at offset_ in the shared message
 * buffer holds the group's own offset, or 0 when no group is allocated. hasValue tests that
 * reference. Every other accessor first resolves it through getDataOffset, then uses a fixed
 * distance from the group start, so they all throw on an unallocated group.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class TickNull {
    MessageData data_ = null;
    int offset_ = 0;

    public TickNull(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue() throws Exception {
        return data_.getInt(offset_) != 0;
    }

    public void setTime(Date value) throws Exception {
        data_.setDateTime(getDataOffset(), value);
    }

    public Date getTime() throws Exception {
        return data_.getDateTime(getDataOffset());
    }

    public void setIndex(byte value) throws Exception {
        data_.setByte(getDataOffset() + 8, value);
    }

    public byte getIndex() throws Exception {
        return data_.getByte(getDataOffset() + 8);
    }

    public PriceLevelArray bids() throws Exception {
        return new PriceLevelArray(data_, getDataOffset() + 9);
    }

    public PriceLevelArray asks() throws Exception {
        // The group layout is time (8 bytes at 0), index (1 at 8), bids (8 at 9), asks (8 at 17)
        // and type (4 at 25), which is 29 bytes in total.
        return new PriceLevelArray(data_, getDataOffset() + 17);
    }

    public void setType(TickType value) throws Exception {
        // The type field exists only from protocol minor version 4. On older messages setType does
        // nothing and getType decodes 0, which is NORMAL.
        if (data_.getProtocolMinorVersion() >= 4) {
            data_.setUInt(getDataOffset() + 25, value.toUInt());
        }
    }

    public TickType getType() throws Exception {
        return TickType.fromUInt(data_.getProtocolMinorVersion() >= 4 ? data_.getUInt(getDataOffset() + 25) : 0);
    }

    int getDataOffset() throws Exception {
        int offset = data_.getInt(offset_);
        if (offset == 0) {
            throw new Exception("Group is not allocated");
        }
        return offset;
    }
}
