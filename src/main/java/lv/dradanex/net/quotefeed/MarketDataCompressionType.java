/*
 * Encodes the market data compression choice as an unsigned wire code: 0 for uncompressed data and
 * 1 for Snappy.
 */
package lv.dradanex.net.quotefeed;

public enum MarketDataCompressionType
{
	// Data is not compressed.
	WITHOUT_COMPRESSION,
	// Data compressed according to Snappy algorithm.
	SNAPPY;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case WITHOUT_COMPRESSION:
				return 0;
			case SNAPPY:
				return 1;
		}
		throw new Exception("Invalid enum value");
	}

	/**
	 * Any other code, such as 2, throws rather than falling back to no compression.
	 */
	public static MarketDataCompressionType fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return WITHOUT_COMPRESSION;
			case 1: return SNAPPY;
		}
		throw new Exception("Invalid enum value");
	}
}
