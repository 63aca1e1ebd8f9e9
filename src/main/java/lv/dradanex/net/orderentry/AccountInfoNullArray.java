/*
 * Wraps an array of optional account-info groups in a MessageData buffer, where each element is a
 * 4-byte slot that holds a group's start offset. newItem allocates a 269-byte group for a slot and
 * returns a writable AccountInfo, and item returns an AccountInfoNull that follows the slot. Every
 * operation first compares the required minor version with the buffer's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AccountInfoNullArray {
     MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * The two-argument constructor leaves both versions at 0, so for any non-negative buffer
     * version the gate below never triggers.
     */
    int protocolMinorVersion_;

    public AccountInfoNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        // When the array needs a newer version than the buffer has, resize is ignored without an
        // error, length reports 0, and the item accessors throw.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public AccountInfo newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Allocates the group and records its offset in the element slot; calling this again on
        // the same index goes through newGroup again for that slot.
        int groupOffset = data_.newGroup(arrayItemOffset, 269);
        return new AccountInfo(data_, groupOffset);
    }

    public AccountInfoNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Wraps the slot position rather than the group, so hasValue on the result shows whether
        // newItem has run for this index.
        return new AccountInfoNull(data_, arrayItemOffset);
    }
}
