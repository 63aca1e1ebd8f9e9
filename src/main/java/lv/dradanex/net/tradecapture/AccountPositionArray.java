/*
 * Exposes an array of position records stored inline in a MessageData buffer at 108 bytes per
 * element, with resize, length and item all depending on the message's minor protocol version.
 * Unlike AccountPositionNullArray, the elements are the records themselves, so item returns a
 * plain AccountPosition at the element's offset with no allocation step.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountPositionArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountPositionArray(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountPositionArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
            // 108 is the AccountPosition record size; when the message is older than
            // protocolMinorVersion_, nothing is resized.
            data_.resizeArray(offset_, length, 108);
        }
    }

    public int length() throws Exception
    {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    /**
     * Throws when the message predates the array, whereas length returns 0 in that case.
     */
    public AccountPosition item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int groupOffset = data_.getArrayItemOffset(offset_, index);
        return new AccountPosition(data_, groupOffset);
    }
}
