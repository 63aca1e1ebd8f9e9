/*
 * Gives indexed access to an array of AuthenticationMethod values stored as 4-byte unsigned
 * integers at a fixed offset in a shared MessageData buffer. Each operation first compares the
 * minor protocol version the array needs with the buffer's own. When the buffer is older, resize
 * does nothing, length reports 0, setItem silently drops the value and getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class AuthenticationMethodArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * Uses 0 as the required minor version, so the version checks pass whenever the buffer's minor
     * version is zero or greater.
     */
    public AuthenticationMethodArray (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AuthenticationMethodArray (MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize (int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray (offset_, length, 4);
    }

    public int length () throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            return data_.getArrayLength (offset_);
        else
            return 0;
    }

    public void setItem (int index, AuthenticationMethod value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        
        int itemOffset;
        itemOffset = data_.getArrayItemOffset (offset_, index);
        // The enum is stored through toUInt, so ACCESS_TOKEN lands as 1 in the slot
        // getArrayItemOffset reports for this index.
        data_.setUInt (itemOffset, value.toUInt ());
    }

    public AuthenticationMethod getItem (int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception ("The array cannot be obtained due to protocol version.");
        
        int itemOffset;
        itemOffset = data_.getArrayItemOffset (offset_, index);
        return AuthenticationMethod.fromUInt (data_.getUInt (itemOffset));
    }
}
