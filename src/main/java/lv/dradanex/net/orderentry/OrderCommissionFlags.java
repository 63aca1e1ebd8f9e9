/*
 * Holds two flags in one int: bit 0x1 means open-reduced and 0x2 means close-reduced. Each setter
 * sets or clears only its own bit. toUInt and fromUInt pass the raw int through, so fromUInt(5)
 * keeps the unnamed bit 0x4.
 */
package lv.dradanex.net.orderentry;

public class OrderCommissionFlags 
{
	public void setOpenReduced(boolean value) {if (value) value_ |= 0x1; else value_ &= ~0x1;}
	public boolean getOpenReduced() {return (value_ & 0x1) != 0;}
    
	public void setCloseReduced(boolean value) {if (value) value_ |= 0x2; else value_ &= ~0x2;}
	public boolean getCloseReduced() {return (value_ & 0x2) != 0;}
    
    
    
    int value_;
    
    
    OrderCommissionFlags(int value)
    {
        value_ = value;
    }
    
    public OrderCommissionFlags()
    {
        value_ = 0;
    }
    
    public int toUInt()
    {
        return value_;
    }
    
    public static OrderCommissionFlags fromUInt(int value)
    {
        return new OrderCommissionFlags(value);
    }
}
