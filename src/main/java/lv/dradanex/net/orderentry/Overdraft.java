/*
 * Reads and writes one overdraft group inside a shared MessageData buffer. A currency id sits at
 * the base offset, then two doubles at +8 and +16, which fits the 24-byte item size the overdraft
 * arrays pass.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class Overdraft {
    MessageData data_;
    /**
     * Base of the group; each accessor adds its field's fixed distance to it.
     */
    int offset_;

    public Overdraft(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setCurrencyId(String value) throws Exception {
        data_.setString(offset_, value);
    }

    public String getCurrencyId() throws Exception {
        return data_.getString(offset_);
    }

    public void setMaxAmount(double value) throws Exception {
        data_.setDouble(offset_ + 8, value);
    }

    public double getMaxAmount() throws Exception {
        return data_.getDouble(offset_ + 8);
    }

    public void setUsedAmount(double value) throws Exception {
        data_.setDouble(offset_ + 16, value);
    }

    public double getUsedAmount() throws Exception {
        return data_.getDouble(offset_ + 16);
    }
}
