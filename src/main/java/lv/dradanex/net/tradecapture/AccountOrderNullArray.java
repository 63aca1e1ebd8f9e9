/*
 * Manages an array of optional order records in a MessageData buffer whose elements are 4-byte
 * slots, each either 0 or pointing to a separately allocated 267-byte record. Callers size the
 * array with resize, fill a slot through newItem, and read slots back through item as
 * AccountOrderNull, checking hasValue. Every operation depends on the message's minor protocol
 * version reaching protocolMinorVersion_.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountOrderNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * Lowest message minor version at which this array is present; the two-argument constructor
     * sets it to 0.
     */
    int protocolMinorVersion_;

    public AccountOrderNullArray(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountOrderNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_   = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    /**
     * Element size 4 is one slot, not one record; when the message is older than
     * protocolMinorVersion_, nothing happens.
     */
    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            data_.resizeArray(offset_, length, 4);
        }
    }

    public int length() throws Exception
    {
        // Returns 0 instead of throwing when the message predates the array, so loops bounded by
        // length() skip it.
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public AccountOrder newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int groupOffset = data_.getArrayItemOffset(offset_, index);
        // 267 is the full order record size; the view that comes back points at the newly
        // allocated data, not at the slot.
        int dataOffset = data_.newGroup(groupOffset, 267);
        return new AccountOrder(data_, dataOffset);
    }

    public AccountOrderNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int groupOffset = data_.getArrayItemOffset(offset_, index);
        // The view is built over the slot position and resolves the record on each access.
        return new AccountOrderNull(data_, groupOffset);
    }
}
