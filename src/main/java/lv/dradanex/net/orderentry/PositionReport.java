package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * PositionReport type.
 */
public class PositionReport extends Message
{
	public PositionReport()
	{
		super( Info.PositionReport, new MessageData( 128 ) );
		// The buffer starts at 128 bytes. Fields begin at offset 8, and the Int32 at offset 4 is
		// set to 24 here.
		data_.setInt( 4, 24 );
	}

	public PositionReport(
			MessageInfo info,
			MessageData data) throws Exception
	{
		super( info, data );
		// Rejects data whose info is not a PositionReport, so a mismatched buffer is never read
		// with this layout.
		if( !info.is( Info.PositionReport ) )
			throw new Exception( "Invalid message type cast operation" );
	}

	/**
	 * Sets the position report identification number.
	 */
	public void setId( String value ) throws Exception
	{
		data_.setString( 8, value );
	}

	/**
	 * Gets the position report identification number.
	 */
	public String getId() throws Exception
	{
		return data_.getString( 8 );
	}

	public void setType( PositionReportType value ) throws Exception
	{
		data_.setUInt( 16, value.toUInt() );
	}

	public PositionReportType getType() throws Exception
	{
		return PositionReportType.fromUInt( data_.getUInt( 16 ) );
	}

	/**
	 * Sets the reference time for the position settlement prices.
	 */
	public void setClearingBusinessDate( Date value ) throws Exception
	{
		// The date occupies 20 to 27, so the embedded position group starts right after it at 28.
		data_.setDateTime( 20, value );
	}

	/**
	 * Gets the reference time for the position settlement prices.
	 */
	public Date getClearingBusinessDate() throws Exception
	{
		return data_.getDateTime( 20 );
	}

	/**
	 * This group defines data of actual position.
	 * Gets data container of {@link Position} data.
	 */
	public Position position() throws Exception
	{
		// The position is stored inline at 28 rather than behind a pointer, so it is always
		// present and needs no hasValue() check.
		return new Position( data_, 28 );
	}

	/**
	 * Any exception from copying or from the type check is swallowed, and the caller gets null.
	 */
	public PositionReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new PositionReport( info_, data );
		}
		catch( Exception ex )
		{
		}
		return null;
	}
}
