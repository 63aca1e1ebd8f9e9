package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* <p>The <i>OrderFlagsArray</i> class stores array of the order additional flags.</p>
* <p>The items inside the <i>OrderFlagsArray</i> can be accessed directly in the same manner as with regular Java arrays.</p>
*/
public class OrderFlagsArray
{
	/**
	 * Reads and writes items in place inside data_, starting at offset_, at 4 bytes per item.
	 */
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
		
	/**
	 * <p>Initializes a new instance of the <i>OrderFlagsArray</i> class.</p>
	 */
	public OrderFlagsArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		// With minor version 0, the version check in each method trips only if the data reports a
		// negative minor version.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	 * <p>Initializes a new instance of the <i>OrderFlagsArray</i> class.</p>
	 */
	public OrderFlagsArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	/**
	 * <p>Resize the array's length</p>
	 * @param length the length
	 */
	public void resize(int length) throws Exception
	{
	    // If this array needs a newer minor version than the data carries, resize and setItem do
	    // nothing, length reports 0, and only getItem throws.
	    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
	        return;
	    
		// The 4 is the item width and matches the int that toUInt writes.
		data_.resizeArray(offset_, length, 4);
	}
	
	/**
	 * <p>Gets the attribute size value.</p>
	 * @return the number of items contained in the array.
	 */
	public int length() throws Exception
	{
	    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return 0;
	    
		return data_.getArrayLength(offset_);
	}
	
	/**
	 * <p>Sets the value at a specified position.</p>
	 * @param index the index to be set
	 * @param value the value to be set
	 */
	public void setItem(int index, OrderFlags value) throws Exception
	{
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
	    
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// value must not be null, since toUInt is called on it. Null items need
		// OrderFlagsNullArray.
		data_.setUInt(itemOffset, value.toUInt());
	}
	
	/**
	 * <p>Gets the value at specified index.</p>
	 * @param index the index
	 * @return the value at specified index
	 */
	public OrderFlags getItem(int index) throws Exception
	{
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
	    
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return OrderFlags.fromUInt(data_.getUInt(itemOffset));
	}
}
