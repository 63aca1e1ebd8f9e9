/*
 * Manages an array of optional NewOrderSingleGroup bodies; each element is a 4-wide reference
 * slot, and bodies are allocated separately on demand. resize sets the slot count, newItem
 * allocates a 112-wide body for a slot and returns a writer on it, and item wraps a slot in
 * NewOrderSingleGroupNull so its presence can be tested. All methods are gated on the protocol
 * minor version, as in the inline array.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class NewOrderSingleGroupNullArray
{
    public NewOrderSingleGroupNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public NewOrderSingleGroupNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int value) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            // The stride is 4 because the slots hold only references; resizing allocates no
            // bodies, so newItem must run for a slot before field access through item succeeds.
            data_.resizeArray(offset_, value, 4);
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

    public NewOrderSingleGroup newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            // newGroup takes the slot position and the body size and returns where the body lives;
            // the plain group writer is then based at that body.
            int data_offset = data_.newGroup(item_offset, 112);
            return new NewOrderSingleGroup(data_, data_offset);
        }
        else
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    }

    public NewOrderSingleGroupNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            return new NewOrderSingleGroupNull(data_, item_offset);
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
