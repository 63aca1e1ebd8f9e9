package lv.dradanex.net.orderentry;

/**
* <p>The <i>OrderFlags</i> class stores information about the order aditional flags.</p>
* <p>The variables inside the <i>OrderFlags</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderFlags
{
	/**
	 * Raw flag bits: 1 Slippage, 2 ImmediateOrCancel, 4 OneCancelsTheOther, 8 ContingentOrder, 16
	 * FillOrKill. Bits above 16 have no accessor here but are kept, and toUInt returns them
	 * unchanged.
	 */
	int value_;
	
	public OrderFlags()
	{
		value_ = 0;
	}

	/**
	* <p>Sets the Slippage flag value.</p>
	* @param value true - Slippage.
	*/
	public void setSlippage(boolean value)
	{
		// Setting ORs the bit in. Clearing ANDs with a mask where only that bit is zero, so the
		// other flags are kept. Example: 17 (Slippage and FillOrKill) cleared of Slippage gives
		// 16.
		if (value)
			value_ |= 1;
		else
			value_ = value_ & 0xFFFFFFFE;
	}
	
	/**
	* <p>Gets the Slippage flag value.</p>
	* @return true - Slippage.
	*/
	public boolean getSlippage()
	{
		return (value_ & 1) != 0;
	}
	
	/**
	* <p>Sets the ImmediateOrCancel flag value.</p>
	* @param value true - ImmediateOrCancel.
	*/
	public void setImmediateOrCancel(boolean value)
	{
		if (value)
			value_ |= 2;
		else
			value_ = value_ & 0xFFFFFFFD;
	}
	
	/**
	* <p>Gets the ImmediateOrCancel flag value.</p>
	* @return true - ImmediateOrCancel.
	*/
	public boolean getImmediateOrCancel()
	{
		return (value_ & 2) != 0;
	}
	
	/**
	* <p>Sets the OneCancelsTheOther flag value.</p>
	* @param value true - OneCancelsTheOther.
	*/
	public void setOneCancelsTheOther(boolean value)
	{
		if (value)
			value_ |= 4;
		else
			value_ = value_ & 0xFFFFFFFB;
	}
	
	/**
	* <p>Gets the OneCancelsTheOther flag value.</p>
	* @return true - OneCancelsTheOther.
	*/
	public boolean getOneCancelsTheOther()
	{
		return (value_ & 4) != 0;
	}
	
	/**
	* <p>Sets the ContingentOrder flag value.</p>
	* @param value true - ContingentOrder.
	*/
	public void setContingentOrder(boolean value)
	{
		if (value)
			value_ |= 8;
		else
			value_ = value_ & 0xFFFFFFF7;
	}
	
	/**
	* <p>Gets the ContingentOrder flag value.</p>
	* @return true - ContingentOrder.
	*/
	public boolean getContingentOrder()
	{
		return (value_ & 8) != 0;
	}

	/**
	* <p>Sets the FillOrKill flag value.</p>
	* @param value true - FillOrKill.
	*/
	public void setFillOrKill(boolean value)
	{
		if (value)
			value_ |= 16;
		else
			value_ = value_ & 0xFFFFFFEF;
	}

	/**
	* <p>Gets the FillOrKill flag value.</p>
	* @return true - FillOrKill.
	*/
	public boolean getFillOrKill()
	{
		return (value_ & 16) != 0;
	}
	
	/**
	 * The int goes to a 4-byte unsigned slot. A value with bit 31 set is negative here, but its
	 * bits are the same.
	 */
	public int toUInt()
	{
		return value_;
	}
	
	/**
	 * Takes any int as it stands. No bits are checked or dropped, so fromUInt(x).toUInt() == x.
	 */
	public static OrderFlags fromUInt(int value)
	{
		return new OrderFlags(value);
	}	
	
	OrderFlags(int value)
	{
		value_ = value;
	}
}
