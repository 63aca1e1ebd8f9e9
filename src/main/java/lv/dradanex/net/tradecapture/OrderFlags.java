package lv.dradanex.net.tradecapture;

/**
 * Holds order options as bits of one int: slippage 1, immediate-or-cancel 2, one-cancels-the-other
 * 4, contingent order 8, fill-or-kill 16. Each setter sets or clears just its own bit, so turning
 * on slippage and fill-or-kill gives 17, and clearing slippage then leaves 16.
 */
public class OrderFlags
{
	public OrderFlags()
	{
		this.value_ = 0;
	}
	
	public void setSlippage(final boolean value)
	{
		if (value)
			value_ |= 1;
		else
			value_ &= ~1;
	}
	
	public boolean getSlippage()
	{
		return (value_ & 1) != 0;
	}
	
	public void setImmediateOrCancel(final boolean value)
	{
		if (value)
			value_ |= 2;
		else
			value_ &= ~2;
	}
	
	public boolean getImmediateOrCancel()
	{
		return (value_ & 2) != 0;
	}
	
	public void setOneCancelsTheOther(final boolean value)
	{
		if (value)
			value_ |= 4;
		else
			value_ &= ~4;
	}
	
	public boolean getOneCancelsTheOther()
	{
		return (value_ & 4) != 0;
	}
	
	public void setContingentOrder(final boolean value)
	{
		if (value)
			value_ |= 8;
		else
			value_ &= ~8;
	}
	
	public boolean getContingentOrder()
	{
		return (value_ & 8) != 0;
	}
	
	public void setFillOrKill(final boolean value)
	{
		if (value)
			value_ |= 16;
		else
			value_ &= ~16;
	}
	
	public boolean getFillOrKill()
	{
		return (value_ & 16) != 0;
	}
	
	public int toUInt()
	{
		return value_;
	}
	
	/**
	 * Every bit of the code is kept, including bits no getter reads, and toUInt returns them
	 * unchanged.
	 */
	public static OrderFlags fromUInt(int value)
	{
		return new OrderFlags(value);
	}
	
	OrderFlags(final int value)
	{
		this.value_ = value;
	}
	
	int value_;
}
