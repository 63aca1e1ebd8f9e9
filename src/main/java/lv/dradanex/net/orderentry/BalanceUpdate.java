package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* A BalanceUpdate class is used for create or cast messages into BalanceUpdate.
*/
public class BalanceUpdate extends Message
{
	/**
	* Constructs BalanceUpdate.
	*/
	public BalanceUpdate()
	{
		// 36 bytes cover the Balance structure at 8 through 31 and the Type field at 32 through
		// 35.
		super(Info.BalanceUpdate, new MessageData(36));
		data_.setInt(4, 30);
	}

	/**
	* Constructs BalanceUpdate from MessageInfo and MessageData.
	* @param info a message info.
	* @param data a message data.
	* @throws Exception An exception.
	*/
	public BalanceUpdate(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if(!info.is(Info.BalanceUpdate))
			throw new Exception("Invalid message type cast operation");
	}

	/**
	* Gets 'Balance' field in the message.
	*/
	public Balance balance() throws Exception
	{
		// This is a view into this message's data, not a copy.
		return new Balance(data_, 8);
	}
	
	
	// root-level fields
	
	/**
	* Sets the 'Type' field in the message.
	* @param value the new field value.
	* @throws Exception An exception.
	*/
	public void setType(BalanceUpdateType value) throws Exception
	{
		// Before minor version 13 the message has no Type field, so the value is dropped without
		// error.
		if(data_.getProtocolMinorVersion() >= 13)
			data_.setUInt(32, value.toUInt());
	}
	
	/**
	* Gets the 'Type' field in the message.
	* @throws Exception An exception.
	*/
	public BalanceUpdateType getType() throws Exception
	{
		// Under older versions the field reads as 0, which maps to DEPOSIT_WITHDRAWAL.
		return BalanceUpdateType.fromUInt((data_.getProtocolMinorVersion() >= 13) ? data_.getUInt(32) : 0);
	}
	
	
	@Override
	public BalanceUpdate clone()
	{
		try
		{
			MessageData dataCopy = data_.clone();
			return new BalanceUpdate(info_, dataCopy);
		} catch(Exception e)
		{
			// Any failure while copying or re-checking the type yields null, so callers must
			// handle a null copy.
			return null;
		}
	}
}
