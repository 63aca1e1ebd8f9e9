/*
 * Gives index access to Dividend records laid out back to back in a MessageData buffer. item
 * returns a Dividend bound to that item's offset, so its setters write into the shared buffer
 * itself. The same minor-version gate as the other arrays applies.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class DividendArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public DividendArray(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public DividendArray(final MessageData data, final int offset, int protocolMajor, int protocolMinor) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajor;
        protocolMinorVersion_ = protocolMinor;
    }

    public void resize(final int size) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        // 49 is one past 48, the largest field offset Dividend uses.
        data_.resizeArray(offset_, size, 49);
    }

    public int length() throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return 0;

        return data_.getArrayLength(offset_);
    }

    /**
     * Unlike length, which reports 0 when gated, this throws, so callers that loop up to length
     * never reach it on an older buffer.
     */
    public Dividend item(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        return new Dividend(data_, itemOffset);
    }
}
