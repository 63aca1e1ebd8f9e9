package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * This group is used when data is optional. When it's not empty the 'offset_' points 
 * to Int32 that contains a starting offset of the data.
 */
public class PositionNull
{
	MessageData data_;
	int offset_;

	public PositionNull(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Returns true if object has value.
	 */
	public boolean hasValue() throws Exception
	{
		// This reads the same pointer that getDataOffset() checks, so it is the only call that
		// does not throw on an absent group. Call it before using the accessors.
		return data_.getInt( offset_ ) != 0;
	}

	/**
	 * Sets the identification number of the traded asset.
	 */
	public void setSymbolId( String value ) throws Exception
	{
		// Layout from the data offset: string slots take 8 bytes (0, 8, 44, 60), the UInt32 type
		// takes 4 (16), doubles take 8 (20 to 76), and the long id and the date take 8 each (84,
		// 92). The last one ends at 92 + 8 = 100, the size PositionNullArray.newItem allocates.
		data_.setString( getDataOffset(), value );
	}

	/**
	 * Gets the identification number of the traded asset.
	 */
	public String getSymbolId() throws Exception
	{
		return data_.getString( getDataOffset() );
	}

	/**
	 * Sets the identification number of the currency of net position.
	 */
	public void setCurrencyId( String value ) throws Exception
	{
		data_.setStringNull( getDataOffset() + 8, value );
	}

	/**
	 * Gets the identification number of the currency of net position.
	 */
	public String getCurrencyId() throws Exception
	{
		return data_.getStringNull( getDataOffset() + 8 );
	}

	/**
	 * Sets the type of the current net position.
	 */
	public void setType( PosType value ) throws Exception
	{
		// Type is a 4-byte UInt32, which is why qty starts at 20 rather than 24.
		data_.setUInt( getDataOffset() + 16, value.toUInt() );
	}

	/**
	 * Gets the type of the current net position.
	 */
	public PosType getType() throws Exception
	{
		return PosType.fromUInt( data_.getUInt( getDataOffset() + 16 ) );
	}

	/**
	 * Sets the quantity of the positions for the asset.
	 */
	public void setQty( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 20, value );
	}

	/**
	 * Gets the quantity of the positions for the asset.
	 */
	public double getQty() throws Exception
	{
		return data_.getDouble( getDataOffset() + 20 );
	}

	/**
	 * Sets the trade price. Positions are netted against each other so
	 * this is the resulting (average) position price.
	 */
	public void setPrice( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 28, value );
	}

	/**
	 * Gets the trade price. Positions are netted against each other so
	 * this is the resulting (average) position price.
	 */
	public double getPrice() throws Exception
	{
		return data_.getDouble( getDataOffset() + 28 );
	}

	/**
	 * Sets the position settlement price.
	 */
	public void setSettltPrice( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 36, value );
	}

	/**
	 * Gets the position settlement price.
	 */
	public double getSettltPrice() throws Exception
	{
		return data_.getDouble( getDataOffset() + 36 );
	}

	/**
	 * Sets the identification number of the currency of the commission.
	 */
	public void setCommissionCurrencyId( String value ) throws Exception
	{
		data_.setString( getDataOffset() + 44, value );
	}

	/**
	 * Gets the identification number of the currency of the commission.
	 */
	public String getCommissionCurrencyId() throws Exception
	{
		return data_.getString( getDataOffset() + 44 );
	}

	/**
	 * Sets the commission value.
	 */
	public void setCommission( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 52, value );
	}

	/**
	 * Gets the commission value.
	 */
	public double getCommission() throws Exception
	{
		return data_.getDouble( getDataOffset() + 52 );
	}

	/**
	 * Sets the identification number of the currency of the agent commission.
	 */
	public void setAgentCommissionCurrencyId( String value ) throws Exception
	{
		data_.setString( getDataOffset() + 60, value );
	}

	/**
	 * Gets the identification number of the currency of the agent commission.
	 */
	public String getAgentCommissionCurrencyId() throws Exception
	{
		return data_.getString( getDataOffset() + 60 );
	}

	/**
	 * Sets the agent commission value.
	 */
	public void setAgentCommission( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 68, value );
	}

	/**
	 * Gets the agent commission value.
	 */
	public double getAgentCommission() throws Exception
	{
		return data_.getDouble( getDataOffset() + 68 );
	}

	/**
	 * Sets the swap commission value.
	 */
	public void setSwap( double value ) throws Exception
	{
		data_.setDouble( getDataOffset() + 76, value );
	}

	/**
	 * Gets the swap commission value.
	 */
	public double getSwap() throws Exception
	{
		return data_.getDouble( getDataOffset() + 76 );
	}

	/**
	 * Sets the identification number of the position. 
	 */
	public void setId( long value ) throws Exception
	{
		// Id and Modified exist only from protocol minor version 6. On older messages the setter
		// does nothing and raises no error.
		if( data_.getProtocolMinorVersion() >= 6 )
			data_.setLong( getDataOffset() + 84, value );
	}

	/**
	 * Gets the identification number of the position. 
	 */
	public long getId() throws Exception
	{
		// On messages older than minor version 6 this returns 0 without touching the buffer, so a
		// real id of 0 cannot be told apart from "not present".
		return data_.getProtocolMinorVersion() >= 6 ? data_.getLong( getDataOffset() + 84 ) : 0;
	}

	/**
	 * Sets the time when the net position or settlement price was modified.
	 */
	public void setModified( Date value ) throws Exception
	{
		if( data_.getProtocolMinorVersion() >= 6 )
			data_.setDateTimeNull( getDataOffset() + 92, value );
	}

	/**
	 * Gets the time when the net position or settlement price was modified.
	 */
	public Date getModified() throws Exception
	{
		// Returns null both for an unset time and for messages older than minor version 6.
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDateTimeNull( getDataOffset() + 92 ) : null;
	}

	/**
	 * Every field accessor resolves its address through here. The Int32 at offset_ holds the
	 * group's start offset, and zero means the group was never allocated. So while hasValue() is
	 * false, every getter and setter throws.
	 */
	int getDataOffset() throws Exception
	{
		int result = data_.getInt( offset_ );
		if( result == 0 )
			throw new Exception( "Group is not allocated" );
		return result;
	}
}
