/*
 * Keeps account status flags packed in one int. Each setter sets or clears only its own bit, with
 * OR or AND-NOT, and each getter tests that bit. toUInt and fromUInt move the raw int to and from
 * the message fields that AccountInfo reads and writes.
 */
package lv.dradanex.net.orderentry;

/**
 * Bit set: Valid is 1, Investor is 2, Blocked is 4. Other bits survive a fromUInt/toUInt round
 * trip.
 */
public class AccountFlags
{
	public AccountFlags()
	{
		this.value_ = 0;
	}

	public void setValid(boolean value)
	{
		if(value)
			this.value_ |= 1;
		else
			this.value_ &= (~1);
	}

	public boolean getValid()
	{
		return (this.value_ & 1) != 0;
	}

	public void setInvestor(boolean value)
	{
		if(value)
			this.value_ |= 2;
		else
			this.value_ &= (~2);
	}

	public boolean getInvestor()
	{
		return (this.value_ & 2) != 0;
	}

	public void setBlocked(boolean value)
	{
		if(value)
			this.value_ |= 4;
		else
			this.value_ &= (~4);
	}

	public boolean getBlocked()
	{
		return (this.value_ & 4) != 0;
	}

	public int toUInt()
	{
		return this.value_;
	}

	public static AccountFlags fromUInt(int value)
	{
		return new AccountFlags(value);
	}

	AccountFlags(int value)
	{
		this.value_ = value;
	}

	int value_;
}
