package lv.dradanex.net.quotefeed;

/**
 * Maps currency categories to the unsigned integer codes stored in message buffers, and back
 * again. toUInt assigns codes 0 through 11 in declaration order, and fromUInt is its exact
 * inverse, so a round trip returns the same constant.
 */
public enum CurrencyType
{
	DEFAULT,
	FIAT,
	CRYPTO,
	INDEX,
	SHARE,
	COMMODITY,
	BOND,
	ETF,
	MF,
	FUTURE,
	OPTION,
	CFD;

	public int toUInt() throws Exception
	{
		switch(this)
        {
			case DEFAULT:
				return 0;
			case FIAT:
	            return 1;
			case CRYPTO:
				return 2;
			case INDEX:
				return 3;
			case SHARE:
				return 4;
			case COMMODITY:
				return 5;
			case BOND:
				return 6;
			case ETF:
				return 7;
			case MF:
				return 8;
			case FUTURE:
				return 9;
			case OPTION:
				return 10;
			case CFD:
				return 11;
			default:
                throw new Exception("Invalid enum value");
        }
	};

	public static CurrencyType fromUInt(int value) throws Exception
	{
		switch(value)
		{
			case 0:
				return DEFAULT;
			case 1:
				return FIAT;
			case 2:
				return CRYPTO;
			case 3:
				return INDEX;
			case 4:
				return SHARE;
			case 5:
				return COMMODITY;
			case 6:
				return BOND;
			case 7:
				return ETF;
			case 8:
				return MF;
			case 9:
				return FUTURE;
			case 10:
				return OPTION;
			case 11:
				return CFD;
			default:
                // Any code outside 0 to 11, for example 12, is rejected with an exception instead
                // of falling back to DEFAULT.
                throw new Exception("Invalid enum value");
        }
	};
};
