package lv.dradanex.net.orderentry;

/* Flags which disable different account features during calculated off time event. */
public class OffTimeDisabledFeatures 
{
    /* Gets or sets whether quote history is disabled during market off time event. */
    public void setQuoteHistory(boolean value) {if (value) value_ |= 0x1; else value_ &= ~0x1;}
    /**
     * Bit set: 0x1 quote history, 0x2 trade, 0x4 feed. For example, trade plus feed gives 0x6.
     * Each setter changes only its own bit.
     */
    public boolean getQuoteHistory() {return (value_ & 0x1) != 0;}
    
    /* Gets or sets whether trading is disabled during market off time event. */
    public void setTrade(boolean value) {if (value) value_ |= 0x2; else value_ &= ~0x2;}
    public boolean getTrade() {return (value_ & 0x2) != 0;}
    
    /* Gets or sets whether price/feed events are disabled during market off time event. */
    public void setFeed(boolean value) {if (value) value_ |= 0x4; else value_ &= ~0x4;}
    public boolean getFeed() {return (value_ & 0x4) != 0;}
    
    
    int value_;
    
    OffTimeDisabledFeatures(int value)
    {
        value_ = value;
    }
    
    public OffTimeDisabledFeatures()
    {
        value_ = 0;
    }
    
    public int toUInt()
    {
        return value_;
    }
    
    /**
     * Keeps every bit, including bits that no getter reads, so toUInt returns exactly the value
     * passed in.
     */
    public static OffTimeDisabledFeatures fromUInt(int value)
    {
        return new OffTimeDisabledFeatures(value);
    }
}
