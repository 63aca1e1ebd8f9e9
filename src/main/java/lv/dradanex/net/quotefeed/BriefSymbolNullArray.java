/*
 * Manages an array of optional symbol records in a message buffer: each element is a 4-unit slot
 * that is either empty or refers to a 64-unit group. resize sets the slot count, newItem allocates
 * a group for a slot and returns a BriefSymbol to fill it, and item returns a BriefSymbolNull that
 * reads the slot. All four operations are gated by the protocol minor version in the same way.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BriefSymbolNullArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BriefSymbolNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BriefSymbolNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    /**
     * Allocates a 64-unit group, the size of a BriefSymbol record, for the slot at index and wraps
     * the offset that newGroup returns.
     */
    public BriefSymbol newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        int newOffset = data_.newGroup(arrayItemOffset, 64);
        return new BriefSymbol(data_, newOffset);
    }

    public BriefSymbolNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return new BriefSymbolNull(data_, arrayItemOffset);
    }

}
