/*
 * Wraps an array of nullable AccountType values in a MessageData buffer, where each 4-byte element
 * is written and read through the UIntNull methods so that a missing value can be stored. Like the
 * other arrays here, it compares its required minor version with the buffer's before every
 * operation: resize and setItem do nothing, length reports 0, and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AccountTypeNullArray {
     MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountTypeNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        // With the two-argument constructor both versions are 0, so no operation is ever blocked
        // for a non-negative buffer version.
        protocolMinorVersion_ = 0;
    }

    public AccountTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public void setItem(int index, AccountType value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

        // The branch avoids calling toUInt on null; passing null to setUIntNull stores the
        // element's null form.
        if (value != null)
        {
            data_.setUIntNull(arrayItemOffset, value.toUInt());
        }
        else
        {
            data_.setUIntNull(arrayItemOffset, null);
        }
    }

    public AccountType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(arrayItemOffset);
        // For example, a null element gives null, and a stored 2 gives CASH; a stored 5 throws
        // from fromUInt.
        return (value != null) ? AccountType.fromUInt(value) : null;
    }
}
