/*
 * Accessor for an inline array of 52-byte bar records at a header offset in a message buffer. A
 * required minor protocol version gates every call: when the buffer's is lower, resize does
 * nothing, length is 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarEntryArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BarEntryArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BarEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

        // 52 is one full BarEntry record, from the parameters through the volume.
        data_.resizeArray(offset_, length, 52);
    }

    public int length()
        throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public BarEntry item(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        // The returned BarEntry addresses the item's bytes directly, so writes through it change
        // this array's data.
        return new BarEntry(data_, /* dataOffset */ data_.getArrayItemOffset(offset_, index));
    }
}
