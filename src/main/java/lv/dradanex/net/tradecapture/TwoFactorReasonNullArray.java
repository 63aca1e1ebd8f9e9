package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Nullable counterpart of TwoFactorReasonArray: each 4-byte item may hold a null marker instead of
 * an enum code.
 */
public class TwoFactorReasonNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * @brief Creates a wrapper over the array at the specified offset.
     */

    public TwoFactorReasonNullArray(MessageData data, int offset)
    {
        this.data_ = data;
        this.offset_ = offset;

        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    /**
     * @brief Creates a wrapper over the array at the specified offset for the specified protocol version.
     */

    public TwoFactorReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
        // Skipped when the buffer's minor version is older than this array's. The major version is
        // stored but never compared.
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

    public void setItem(int index, TwoFactorReason value) throws Exception
    {
        // Dropped silently under the same version condition in which getItem throws.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

        if (value != null)
            data_.setUIntNull(arrayItemOffset, value.toUInt());
        else
            data_.setUIntNull(arrayItemOffset, null);
    }

    /**
     * @brief Returns value for the specified index.
     */

    public TwoFactorReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        Integer enumerator = data_.getUIntNull(arrayItemOffset);

        // A stored null comes back as null. Any non-null code outside 0 to 5 makes fromUInt throw.
        return enumerator != null ? TwoFactorReason.fromUInt(enumerator) : null;
    }
};
