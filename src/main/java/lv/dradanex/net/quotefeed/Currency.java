/*
 * Reads and writes one currency record at a fixed offset inside a shared MessageData buffer, with
 * each field at a fixed byte offset from the record start. Fields added in later protocol minor
 * versions are gated. On an older message, their setters write nothing and their getters return a
 * default: 0, null, or the CurrencyType for code 0. The last field ends at 60 + 8 = 68 bytes, the
 * record size that CurrencyArray uses.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class Currency {

    /**
     * The buffer is held by reference, so every setter writes into the MessageData passed in, not
     * into a copy.
     */
    MessageData data_;
    /**
     * Start of this record within the buffer; all field offsets below are relative to it.
     */
    int offset_;

    public Currency(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setId(String value) throws Exception {
        // The id and the nullable description each take 8 bytes, since the field that follows each
        // one starts 8 bytes later.
        data_.setString(offset_, value);
    }

    public String getId() throws Exception {
        return data_.getString(offset_);
    }

    public void setDescription(String value) throws Exception {
        data_.setUStringNull(offset_ + 8, value);
    }

    public String getDescription() throws Exception {
        return data_.getUStringNull(offset_ + 8);
    }

    public void setPrecision(int value) throws Exception {
        // Precision and sort order are 4-byte ints at offsets 16 and 20.
        data_.setInt(offset_ + 16, value);
    }

    public int getPrecision() throws Exception {
        return data_.getInt(offset_ + 16);
    }

    public void setSortOrder(int value) throws Exception {
        data_.setInt(offset_ + 20, value);
    }

    public int getSortOrder() throws Exception {
        return data_.getInt(offset_ + 20);
    }

    @Deprecated public void setType(CurrencyType value) throws Exception {
        // Type exists from minor version 4; on older messages the value is dropped silently.
        if (data_.getProtocolMinorVersion() >= 4) {
			data_.setUInt(offset_ + 24, value.toUInt());
		}
    }

    @Deprecated public CurrencyType getType() throws Exception {
        // Before minor version 4, code 0 is decoded, so the result is whatever CurrencyType maps 0
        // to, not null.
        return CurrencyType.fromUInt(data_.getProtocolMinorVersion() >= 4 ? data_.getUInt(offset_ + 24) : (int)0);
    }

    public void setTax(Double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 12) {
			// Tax is a nullable 8-byte double at offset 28, present from minor version 12.
			data_.setDoubleNull(offset_ + 28, value);
		}
    }

    public Double getTax() throws Exception {
        // Returns null on messages older than minor version 12, the same as an explicit null tax.
        return data_.getProtocolMinorVersion() >= 12 ? data_.getDoubleNull(offset_ + 28) : null;
    }

    public void setTypeId(String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 16) {
			// TypeId is an 8-byte string slot at offset 36, present from minor version 16.
			data_.setString(offset_ + 36, value);
		}
    }

    public String getTypeId() throws Exception {
        return data_.getProtocolMinorVersion() >= 16 ? data_.getString(offset_ + 36) : null;
    }

    public void setExposureSwapSize(double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 33) {
			data_.setDouble(offset_ + 44, value);
		}
    }

    public double getExposureSwapSize() throws Exception {
        // From minor version 33 onward; older messages read back 0.
        return data_.getProtocolMinorVersion() >= 33 ? data_.getDouble(offset_ + 44) : (double)0;
    }

    public void setInterestRate(double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 37) {
			// Interest rate at 52 and interest markup at 60 were both added at minor version 37.
			data_.setDouble(offset_ + 52, value);
		}
    }

    public double getInterestRate() throws Exception {
        return data_.getProtocolMinorVersion() >= 37 ? data_.getDouble(offset_ + 52) : (double)0;
    }

    public void setInterestMarkup(double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 37) {
			data_.setDouble(offset_ + 60, value);
		}
    }

    public double getInterestMarkup() throws Exception {
        return data_.getProtocolMinorVersion() >= 37 ? data_.getDouble(offset_ + 60) : (double)0;
    }
}
