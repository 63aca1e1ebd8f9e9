/*
 * Wraps an int bit set whose bit 0 is OcoEqualQty. The setter changes only that bit and keeps all
 * others, so fromUInt(5) followed by setOcoEqualQty(false) gives 4.
 */
package lv.dradanex.net.orderentry;

public class ConditionalOrderFlags
{
    public ConditionalOrderFlags()
    {
        value_ = 0;
    }
    
    public void setOcoEqualQty(boolean value)
    {
        if (value)
            value_ |= 1;
        else
            value_ &= ~1;
    }
    
    public boolean getOcoEqualQty()
    {
        return (value_ & 1) != 0;
    }
    
    public int toUInt()
    {
        return value_;
    }
    
    public static ConditionalOrderFlags fromUInt(int value)
    {
        return new ConditionalOrderFlags(value);
    }
    
    ConditionalOrderFlags(int value)
    {
        value_ = value;
    }
    
    int value_;
};
