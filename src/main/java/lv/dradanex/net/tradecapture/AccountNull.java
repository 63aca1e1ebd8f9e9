/*
 * Gives typed read and write access to an account record that may be absent, held in a MessageData
 * buffer. The constructor's offset names a four-byte slot that holds the start of the record's
 * data. Zero in that slot means nothing is allocated: hasValue reports it, and each field accessor
 * turns it into an exception through getDataOffset. Each accessor adds a fixed byte position to
 * the record start, giving a packed layout from 0 to 221. Fields added in later protocol minor
 * versions read as null or false, and are not written, when the message carries an older minor
 * version.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class AccountNull {
	public AccountNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	/**
	 * It reads only the pointer slot, so unlike the field accessors it does not throw when nothing
	 * is allocated; check it before calling them.
	 */
	public boolean hasValue() throws Exception {
		return data_.getInt(offset_) != 0;
	}

	public void setId(long value) throws Exception {
		data_.setLong(getDataOffset() + 0, value);
	}

	public long getId() throws Exception {
		return data_.getLong(getDataOffset() + 0);
	}

	/**
	 * Enums are stored as four-byte unsigned ints through toUInt and fromUInt, so the type spans 8
	 * to 12 and the eight-byte timestamp spans 12 to 20.
	 */
	public void setType(AccountType value) throws Exception {
		data_.setUInt(getDataOffset() + 8, value.toUInt());
	}

	public AccountType getType() throws Exception {
		return AccountType.fromUInt(data_.getUInt(getDataOffset() + 8));
	}

	public void setTransactTime(Date value) throws Exception {
		data_.setDateTime(getDataOffset() + 12, value);
	}

	public Date getTransactTime() throws Exception {
		return data_.getDateTime(getDataOffset() + 12);
	}

	public void setFlags(AccountFlags value) throws Exception {
		data_.setUInt(getDataOffset() + 20, value.toUInt());
	}

	public AccountFlags getFlags() throws Exception {
		return AccountFlags.fromUInt(data_.getUInt(getDataOffset() + 20));
	}

	public void setLeverage(int value) throws Exception {
		data_.setInt(getDataOffset() + 24, value);
	}

	public int getLeverage() throws Exception {
		return data_.getInt(getDataOffset() + 24);
	}

	public void setMargin(double value) throws Exception {
		data_.setDouble(getDataOffset() + 28, value);
	}

	public double getMargin() throws Exception {
		return data_.getDouble(getDataOffset() + 28);
	}

	public void setMarginLevel(double value) throws Exception {
		data_.setDouble(getDataOffset() + 36, value);
	}

	public double getMarginLevel() throws Exception {
		return data_.getDouble(getDataOffset() + 36);
	}

	public void setEquity(double value) throws Exception {
		data_.setDouble(getDataOffset() + 44, value);
	}

	public double getEquity() throws Exception {
		return data_.getDouble(getDataOffset() + 44);
	}

	public void setProfit(double value) throws Exception {
		data_.setDouble(getDataOffset() + 52, value);
	}

	public double getProfit() throws Exception {
		return data_.getDouble(getDataOffset() + 52);
	}

	public void setSwap(double value) throws Exception {
		data_.setDouble(getDataOffset() + 60, value);
	}

	public double getSwap() throws Exception {
		return data_.getDouble(getDataOffset() + 60);
	}

	public void setCommission(double value) throws Exception {
		data_.setDouble(getDataOffset() + 68, value);
	}

	public double getCommission() throws Exception {
		return data_.getDouble(getDataOffset() + 68);
	}

	public void setAgentCommission(double value) throws Exception {
		data_.setDouble(getDataOffset() + 76, value);
	}

	public double getAgentCommission() throws Exception {
		return data_.getDouble(getDataOffset() + 76);
	}

	/**
	 * Calls newGroup with size 16, links the result at position 84 and returns a writable view;
	 * balance() wraps the same position as a view that may be unallocated.
	 */
	public AccountBalance newBalance() throws Exception {
		int offset = data_.newGroup(getDataOffset() + 84, 16);
		return new AccountBalance(data_, offset);
	}

	public AccountBalanceNull balance() throws Exception {
		return new AccountBalanceNull(data_, getDataOffset() + 84);
	}

	/**
	 * The boxed Double lets a caller pass null to the Null variant of the setter; the four USD
	 * conversion rates take eight bytes each, from 100 to 132.
	 */
	public void setBalanceCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 100, value);
	}

	public Double getBalanceCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 100);
	}

	public void setUsdToBalanceCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 108, value);
	}

	public Double getUsdToBalanceCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 108);
	}

	public void setProfitCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 116, value);
	}

	public Double getProfitCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 116);
	}

	public void setUsdToProfitCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 124, value);
	}

	public Double getUsdToProfitCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 124);
	}

	public AccountPositionArray positions() throws Exception {
		return new AccountPositionArray(data_, getDataOffset() + 132);
	}

	public AccountAssetArray assets() throws Exception {
		return new AccountAssetArray(data_, getDataOffset() + 140);
	}

	/**
	 * From minor version 3 on, these four report-currency rates are stored from 148 to 180. For an
	 * older message the setter writes nothing and the getter returns null, so a value set there is
	 * dropped with no error: with minor version 2, setting 1.5 and reading it back yields null.
	 */
	public void setBalanceCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3) {
			data_.setDoubleNull(getDataOffset() + 148, value);
		}
	}

	public Double getBalanceCurrencyToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 148) : null;
	}

	public void setReportToBalanceCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3) {
			data_.setDoubleNull(getDataOffset() + 156, value);
		}
	}

	public Double getReportToBalanceCurrencyConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 156) : null;
	}

	public void setProfitCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3) {
			data_.setDoubleNull(getDataOffset() + 164, value);
		}
	}

	public Double getProfitCurrencyToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 164) : null;
	}

	public void setReportToProfitCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3) {
			data_.setDoubleNull(getDataOffset() + 172, value);
		}
	}

	public Double getReportToProfitCurrencyConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 172) : null;
	}

	/**
	 * The report currency needs minor version 4 and the three token-commission fields need 5; a
	 * nullable string takes eight bytes, 180 to 188.
	 */
	public void setReportCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 4) {
			data_.setStringNull(getDataOffset() + 180, value);
		}
	}

	public String getReportCurrency() throws Exception {
		return data_.getProtocolMinorVersion() >= 4 ? data_.getStringNull(getDataOffset() + 180) : null;
	}

	public void setTokenCommissionCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5) {
			data_.setStringNull(getDataOffset() + 188, value);
		}
	}

	public String getTokenCommissionCurrency() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getStringNull(getDataOffset() + 188) : null;
	}

	public void setTokenCommissionCurrencyDiscount(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5) {
			data_.setDoubleNull(getDataOffset() + 196, value);
		}
	}

	public Double getTokenCommissionCurrencyDiscount() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getDoubleNull(getDataOffset() + 196) : null;
	}

	public void setTokenCommissionEnabled(boolean value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5) {
			data_.setBool(getDataOffset() + 204, value);
		}
	}

	/**
	 * Below minor version 5 this returns false, which looks the same as a stored false.
	 */
	public boolean getTokenCommissionEnabled() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getBool(getDataOffset() + 204) : false;
	}

	/**
	 * The enabled flag at 204 takes one byte, so the rebate starts at 205 with no padding; it
	 * needs minor version 14.
	 */
	public void setRebate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 14) {
			data_.setDoubleNull(getDataOffset() + 205, value);
		}
	}

	public Double getRebate() throws Exception {
		return data_.getProtocolMinorVersion() >= 14 ? data_.getDoubleNull(getDataOffset() + 205) : null;
	}

	/**
	 * From minor version 17 the orders header at 213 is used as stored. For older messages the
	 * array is built with a minimum minor version of 17, so its length is 0, resize does nothing
	 * and item throws, and the bytes at 213 are never touched. The header's eight bytes end at
	 * 221, the group size that AccountNullArray allocates.
	 */
	public AccountOrderArray orders() throws Exception {
		if (data_.getProtocolMinorVersion() >= 17) {
			return new AccountOrderArray(data_, getDataOffset() + 213);
		}
		else {
			return new AccountOrderArray(data_, getDataOffset() + 213, 8, 17);
		}
	}

	/**
	 * Dereferences the slot at offset_ to find where the record's data begins; zero means the
	 * group was never allocated, so a field access on an empty record fails here instead of
	 * reading at position zero.
	 */
	int getDataOffset() throws Exception {
		int offset = data_.getInt(offset_);
		if (offset == 0) {
			throw new Exception("Group is not allocated");
		}
		return offset;
	}

	/**
	 * Every view created from this one receives the same buffer object, so they all read and write
	 * one message.
	 */
	MessageData data_;
	/**
	 * Position of the four-byte pointer slot, not of the record data.
	 */
	int offset_;
}
