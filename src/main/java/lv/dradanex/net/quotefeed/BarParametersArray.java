/*
 * Accessor for an inline array of 12-byte BarParameters items at a header offset in a message
 * buffer, gated on a required minor protocol version. On older buffers resize does nothing, length
 * is 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarParametersArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BarParametersArray(MessageData data, int offset)
    {
        data_ = data;
        // With required versions of 0, the gate passes for any buffer minor version of 0 or more.
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BarParametersArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

        // Each item is 12 bytes: a 4-byte price type, then the periodicity slot at offset 4.
        data_.resizeArray(offset_, length, 12);
    }

    public int length()
        throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public BarParameters item(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        return new BarParameters(data_, /* dataOffset */ data_.getArrayItemOffset(offset_, index));
    }
}
