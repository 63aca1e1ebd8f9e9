/*
 * Manages an array of optional position records in which each element is a 4-byte slot and each
 * 108-byte record is allocated separately by newItem. item returns an AccountPositionNull over the
 * slot, whereas newItem returns an AccountPosition over the newly allocated data so it can be
 * filled in. Every operation depends on the message's minor protocol version reaching
 * protocolMinorVersion_.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountPositionNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountPositionNullArray(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountPositionNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_   = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            // 4 is the slot size, not the record size; records are allocated one at a time in
            // newItem.
            data_.resizeArray(offset_, length, 4);
        }
    }

    public int length() throws Exception
    {
        // Reports 0 for a message that predates the array instead of throwing.
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public AccountPosition newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int groupOffset = data_.getArrayItemOffset(offset_, index);
        // 108 matches the AccountPosition layout, which ends after Created at 100 plus 8 bytes.
        int dataOffset = data_.newGroup(groupOffset, 108);
        return new AccountPosition(data_, dataOffset);
    }

    public AccountPositionNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int groupOffset = data_.getArrayItemOffset(offset_, index);
        return new AccountPositionNull(data_, groupOffset);
    }
}
