/*
 * Holds a set of three on/off flags packed into one int: bit 1 quote history, bit 2 trade, bit 4
 * feed. toUInt and fromUInt move that int to and from the wire unchanged.
 */
package lv.dradanex.net.quotefeed;

public class OffTimeDisabledFeatures
{
    public OffTimeDisabledFeatures()
    {
        this.value_ = 0;
    }

    public void setQuoteHistory(boolean value)
    {
        // Setting sets one bit and clearing masks it out, leaving the others alone; for example,
        // quote history plus feed gives 5, and clearing feed then gives 1.
        if (value)
            this.value_ |= 1;
        else
            this.value_ &= ~1;
    }

    public boolean getQuoteHistory()
    {
        return (this.value_ & 1) != 0;
    }

    public void setTrade(boolean value)
    {
        if (value)
            this.value_ |= 2;
        else
            this.value_ &= ~2;
    }

    public boolean getTrade()
    {
        return (this.value_ & 2) != 0;
    }

    public void setFeed(boolean value)
    {
        if (value)
            this.value_ |= 4;
        else
            this.value_ &= ~4;
    }

    public boolean getFeed()
    {
        return (this.value_ & 4) != 0;
    }

    public int toUInt()
    {
        return this.value_;
    }

    /**
     * Keeps every bit of the input, including bits with no getter, such as 8, and toUInt returns
     * them unchanged.
     */
    public static OffTimeDisabledFeatures fromUInt(int value)
    {
        return new OffTimeDisabledFeatures(value);
    }

    OffTimeDisabledFeatures(int value)
    {
        this.value_ = value;
    }

    int value_;
}
