/*
 * Provides a view over two 2-byte port slots in a shared MessageData: the feed port at offset_ and
 * the trade port at offset_ plus 2. The group spans 4 bytes, which is 106 to 109 in the report.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server WebSocket API info */
public class TradeServerWsApi
{
	MessageData data_;
	int offset_;
	public TradeServerWsApi(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public void setFeedPort(Short value) throws Exception { data_.setUShortNull(offset_, value); }
	public Short getFeedPort() throws Exception { return data_.getUShortNull(offset_); }
	public void setTradePort(Short value) throws Exception { data_.setUShortNull(2 + offset_, value); }
	public Short getTradePort() throws Exception { return data_.getUShortNull(2 + offset_); }
}
