/*
 * Holds two commission flags in one int bitmask: bit value 1 for open reduced, bit value 2 for
 * close reduced.
 */
package lv.dradanex.net.tradecapture;

public class CommissionFlags {
    int value_;

    public CommissionFlags() {
        this.value_ = 0;
    }

    /**
     * Setting both flags gives 3; clearing open then leaves 2, since each setter touches only its
     * own bit.
     */
    public void setOpenReduced(boolean value) {
        if (value) {
            this.value_ |= 1;
        } else {
            this.value_ &= ~1;
        }
    }
    
    public boolean getOpenReduced() {
        return (value_ & 1) != 0;
    }

    public void setCloseReduced(boolean value) {
        if (value) {
            this.value_ |= 2;
        } else {
            this.value_ &= ~2;
        }
    }
    
    public boolean getCloseReduced() {
        return (value_ & 2) != 0;
    }

    public int toUInt() {
        return this.value_;
    }

    /**
     * Bits other than 1 and 2 are kept, so toUInt returns them unchanged.
     */
    public static CommissionFlags fromUInt(int value) {
        return new CommissionFlags(value);
    }

    CommissionFlags(int value) {
        this.value_ = value;
    }
}
