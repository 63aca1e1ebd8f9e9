/*
 * Gives indexed access to an array of optional AuthenticationMethod values in a shared MessageData
 * buffer, each held in a 4-byte nullable unsigned slot. Like the non-null array, it gates every
 * call on the minor protocol version. An older buffer makes resize a no-op, length 0, setItem a
 * silent no-op and getItem an exception.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class AuthenticationMethodNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AuthenticationMethodNullArray (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AuthenticationMethodNullArray (MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
        // Null can't go through toUInt, so it is handed to setUIntNull as is; a present value is
        // converted first, for example ACCESS_TOKEN to 1.
        if (value != null) {
            data_.setUIntNull (itemOffset, value.toUInt ());
        }
        else {
            data_.setUIntNull (itemOffset, null);
        }
    }

    public AuthenticationMethod getItem (int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception ("The array cannot be obtained due to protocol version.");
        
        int itemOffset;
        itemOffset = data_.getArrayItemOffset (offset_, index);
        Integer value;
        value = data_.getUIntNull (itemOffset);
        // A null read means the slot holds no method, so only a present number is converted, and
        // fromUInt throws if it is neither 0 nor 1.
        if (value != null) {
            return AuthenticationMethod.fromUInt (value);
        }
        else {
            return null;
        }
    }
}
