/*
 * Array of optional Dividend slots in a MessageData buffer, where each slot holds an int group
 * offset rather than the record itself. newItem passes the slot's offset and 49 to newGroup and
 * returns a Dividend at the offset that newGroup returns. item wraps the slot in a DividendNull,
 * whose hasValue tells whether a group exists. The same minor-version gate as the other arrays
 * applies.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class DividendNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public DividendNullArray(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public DividendNullArray(final MessageData data, final int offset, int protocolMajor, int protocolMinor) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajor;
        protocolMinorVersion_ = protocolMinor;
    }

    public void resize(final int size) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        // Slots are read with getInt, so 4 is passed here instead of the 49 that DividendArray
        // uses.
        data_.resizeArray(offset_, size, 4);
    }

    public int length() throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return 0;

        return data_.getArrayLength(offset_);
    }

    /**
     * 49 matches the per-item figure DividendArray passes for its inline Dividend records.
     */
    public Dividend newItem(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        final int groupOffset = data_.newGroup(itemOffset, 49);
        return new Dividend(data_, groupOffset);
    }

    public DividendNull item(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        return new DividendNull(data_, itemOffset);
    }
}
