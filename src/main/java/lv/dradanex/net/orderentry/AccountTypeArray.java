/*
 * Wraps a length-prefixed array of AccountType codes in a MessageData buffer, where each element
 * is stored inline as a 4-byte unsigned code. Every operation is gated on the array's required
 * minor version compared with the buffer's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AccountTypeArray {
     MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountTypeArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        // The two-argument constructor sets the required version to 0, so the gate stays open for
        // any non-negative buffer version.
        protocolMinorVersion_ = 0;
    }

    public AccountTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        // Item size 4 fits one unsigned code per element.
        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public void setItem(int index, AccountType value) throws Exception
    {
        // setItem returns without an error when the version is too new, while getItem throws in
        // the same case.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // A null value throws NullPointerException from toUInt; use AccountTypeNullArray to store
        // nulls.
        data_.setUInt(arrayItemOffset, value.toUInt());
    }

    public AccountType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // fromUInt throws if the stored code is not 0, 1 or 2.
        return AccountType.fromUInt(data_.getUInt(arrayItemOffset));
    }
}
