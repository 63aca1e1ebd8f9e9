/*
 * Gives indexed access to an inline array of NewOrderSingleGroup records in a MessageData buffer,
 * each 112 wide, which ends right after the 4-wide field at 108. The array is hidden when the
 * message's protocol minor version is older than the one this array requires.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class NewOrderSingleGroupArray
{
    public NewOrderSingleGroupArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public NewOrderSingleGroupArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int value) throws Exception
    {
        // All three methods share this gate. With a required minor of 3 and a message minor of 2,
        // resize does nothing, length reports 0 and item throws; the two-argument constructor sets
        // 0, so the gate passes for any non-negative message version.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            data_.resizeArray(offset_, value, 112);
        }
    }

    public int length() throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            return data_.getArrayLength(offset_);
        }
        else
        {
            return 0; // .resize() method was not called due to protocol version
        }
    }

    public NewOrderSingleGroup item(int index) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            return new NewOrderSingleGroup(data_, item_offset);
        }
        else
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    }

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}
