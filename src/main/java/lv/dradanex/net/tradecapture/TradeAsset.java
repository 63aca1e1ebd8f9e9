/*
 * Reads and writes one 24-byte asset record in place in a MessageData buffer. The currency id
 * string is at offset_, and move and total are doubles at offset_+8 and offset_+16, so 8 + 8 + 8 =
 * 24 bytes. The view holds the caller's buffer, so every setter writes straight into that message.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class TradeAsset
{
	MessageData data_;
	int offset_;

	public TradeAsset(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public void setCurrencyId(String value) throws Exception
	{
		data_.setString(offset_, value);
	}

	public String getCurrencyId() throws Exception
	{
		return data_.getString(offset_);
	}

	public void setMove(double value) throws Exception
	{
		data_.setDouble(offset_+8, value);
	}

	public double getMove() throws Exception
	{
		return data_.getDouble(offset_+8);
	}

	public void setTotal(double value) throws Exception
	{
		data_.setDouble(offset_+16, value);
	}

	public double getTotal() throws Exception
	{
		return data_.getDouble(offset_+16);
	}
}
