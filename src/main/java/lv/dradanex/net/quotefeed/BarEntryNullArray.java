/*
 * Array of optional bar records in which each item is a 4-byte pointer slot rather than the
 * 52-byte record itself. newItem allocates a record for a slot and returns a BarEntry on it. item
 * returns a BarEntryNull that follows the slot's pointer and reports whether a record exists. A
 * required minor protocol version gates every call, as in the other arrays.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarEntryNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BarEntryNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BarEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }

        // Items are 4 bytes because only pointers live in the array; records are allocated
        // separately by newItem.
        data_.resizeArray(offset_, length, 4);
    }

    public int length()
        throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public BarEntry newItem(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int pointerOffset = data_.getArrayItemOffset(offset_, index);
        // newGroup gets the slot offset and the 52-byte record size and returns where the record's
        // data starts, which the BarEntry then addresses directly.
        int dataOffset = data_.newGroup(/* pointerOffset */ pointerOffset, /* dataSize */ 52);

        return new BarEntry(data_, dataOffset);
    }

    public BarEntryNull item(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        // The view holds the slot offset, not the record offset, so it resolves the pointer again
        // on every access.
        return new BarEntryNull(data_, /* pointerOffset */ data_.getArrayItemOffset(offset_, index));
    }
}
