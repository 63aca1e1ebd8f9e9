/*
 * Provides a view over one 2-byte port slot at offset_ inside a shared MessageData. It holds no
 * copy, so every write goes straight into the message buffer.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**  Trade server REST API info */
public class TradeServerRestApi
{
	MessageData data_;
	int offset_;
	public TradeServerRestApi(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	public void setPort(Short value) throws Exception { data_.setUShortNull(offset_, value); }
	public Short getPort() throws Exception { return data_.getUShortNull(offset_); }
}
