/*
 * Lists the currency type list request kinds. ALL is the only one and is stored as code 0;
 * fromUInt rejects every other code.
 */
package lv.dradanex.net.quotefeed;

public enum CurrencyTypeListRequestType
{
	// All currency types.
	ALL;
	
	public int toUInt() throws Exception
	{
		switch(this)
        {
			case ALL:
				return 0;
			default:
                throw new Exception("Invalid enum value");
        }
	};

	public static CurrencyTypeListRequestType fromUInt(int value) throws Exception
	{
		switch(value)
		{
			case 0:
				return ALL;
			default:
                throw new Exception("Invalid enum value");
        }
	};
};
