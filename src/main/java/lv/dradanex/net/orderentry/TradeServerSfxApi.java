/*
 * Provides a view over four 2-byte port slots starting at offset_ in a shared MessageData, 8 bytes
 * in all, which is why the report reserves 110 to 117 for it. The quote feed, quote store, order
 * entry and trade capture ports sit at offset_ plus 0, 2, 4 and 6. With offset_ 110, for example,
 * the trade capture port is at 116.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server SFX API info */
public class TradeServerSfxApi
{
	MessageData data_;
	int offset_;
	public TradeServerSfxApi(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public void setQuoteFeedPort(Short value) throws Exception { data_.setUShortNull(offset_, value); }
	public Short getQuoteFeedPort() throws Exception { return data_.getUShortNull(offset_); }
	public void setQuoteStorePort(Short value) throws Exception { data_.setUShortNull(2 + offset_, value); }
	public Short getQuoteStorePort() throws Exception { return data_.getUShortNull(2 + offset_); }
	public void setOrderEntryPort(Short value) throws Exception { data_.setUShortNull(4 + offset_, value); }
	public Short getOrderEntryPort() throws Exception { return data_.getUShortNull(4 + offset_); }
	public void setTradeCapturePort(Short value) throws Exception { data_.setUShortNull(6 + offset_, value); }
	public Short getTradeCapturePort() throws Exception { return data_.getUShortNull(6 + offset_); }
}
