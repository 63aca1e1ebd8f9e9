/*
 * Wraps a 29-byte MessageData that asks for a list of symbols: an id at offset 8, the request type
 * as an unsigned int at offset 16, a string filter array at offset 20 and a one-byte
 * batch-download flag at offset 28. Fields tied to later protocol minor versions are touched only
 * when the message's minor version allows.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class SymbolListRequest extends Message
{
    public SymbolListRequest()
    {
        super(lv.dradanex.net.quotefeed.Info.SymbolListRequest, new MessageData(29));
        data_.setInt(4, 8);
    }

    public SymbolListRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.SymbolListRequest))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setId(String value) throws Exception
    {
        data_.setString(8, value);
    }

    public String getId() throws Exception
    {
        return data_.getString(8);
    }

    public void setType(SymbolListRequestType value) throws Exception
    {
        data_.setUInt(16, value.toUInt());
    }

    public SymbolListRequestType getType() throws Exception
    {
        return SymbolListRequestType.fromUInt(data_.getUInt(16));
    }

    public StringArray filter() throws Exception
    {
        // At minor version 32 or above the filter is built with no minimum; below it the
        // StringArray receives 4 and 32 as its version pair, the same gating form SymbolArray
        // uses.
        return (data_.getProtocolMinorVersion() >= 32) ? new StringArray(data_, 20) : new StringArray(data_, 20, 4, 32);
    }

    public void setBatchDownload(boolean value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 36)
        {
            data_.setBool(28, value);
        }
    }

    public boolean getBatchDownload() throws Exception
    {
        // Before minor version 36 the flag has no storage, so it reads as false and
        // setBatchDownload ignores the value.
        return (data_.getProtocolMinorVersion() >= 36) ? data_.getBool(28) : false;
    }

    @Override
    public SymbolListRequest clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new SymbolListRequest(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
