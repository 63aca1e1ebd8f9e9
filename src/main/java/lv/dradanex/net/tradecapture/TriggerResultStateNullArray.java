package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Wrapper over a nullable enum array in a message buffer, with 4-byte items. Only the minor
 * protocol version decides whether the array is present.
 */
public class TriggerResultStateNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * @brief Creates a wrapper over the array at the specified offset.
     */

    public TriggerResultStateNullArray(MessageData data, int offset)
    {
        this.data_ = data;
        this.offset_ = offset;

        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    /**
     * @brief Creates a wrapper over the array at the specified offset for the specified protocol version.
     */

    public TriggerResultStateNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        this.data_ = data;
        this.offset_ = offset;

        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    /**
     * @brief Resizes the array to specified length.
     */

    public void resize(int length) throws Exception
    {
        // Does nothing when the buffer's minor version is older than this array's. In that case
        // length reports 0.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }

    /**
     * @brief Returns array length.
     */

    public int length() throws Exception
    {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    /**
     * @brief Sets the value at the specified index.
     */

    public void setItem(int index, TriggerResultState value) throws Exception
    {
        // Writes to an array that the buffer's version lacks are dropped silently, while getItem
        // throws in the same case.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

        // A null value is stored as the null marker rather than as an enum code.
        if (value != null)
            data_.setUIntNull(arrayItemOffset, value.toUInt());
        else
            data_.setUIntNull(arrayItemOffset, null);
    }

    /**
     * @brief Returns value for the specified index.
     */

    public TriggerResultState getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        Integer enumerator = data_.getUIntNull(arrayItemOffset);

        return enumerator != null ? TriggerResultState.fromUInt(enumerator) : null;
    }
};
