package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* <p>The <i>OrderFlagsNullArray</i> class stores array of the order additional flags nullable elements.</p>
* <p>The items inside the <i>OrderFlagsNullArray</i> can be accessed directly in the same manner as with regular Java arrays.</p>
*/
public class OrderFlagsNullArray
{
	/**
	 * Same 4-byte item layout as OrderFlagsArray, but an item can be empty.
	 */
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	/**
	 * <p>Initializes a new instance of the <i>OrderFlagsNullArray</i> class.</p>
	 */
	public OrderFlagsNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		// With minor version 0, the version checks trip only if the data reports a negative minor
		// version.
		protocolMinorVersion_ = 0;
	}
	
	/**
	 * <p>Initializes a new instance of the <i>OrderFlagsNullArray</i> class.</p>
	 */
	public OrderFlagsNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
        // If the data's minor version is older than this array's, resize and setItem are skipped
        // without error and length is 0. Only getItem throws.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        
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
		// A null value is stored as an empty slot. getItem gives it back as null, not as an
		// OrderFlags with no bits set.
		if (value != null)
			data_.setUIntNull(itemOffset, value.toUInt());
		else
			data_.setUIntNull(itemOffset, (Integer)null);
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
		// null means the slot is empty. A stored 0 comes back as an OrderFlags with every flag
		// false.
		Integer value = data_.getUIntNull(itemOffset);
		if (value != null)
			return OrderFlags.fromUInt(value);
		else
			return null;
	}
}
