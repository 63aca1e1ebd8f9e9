/*
 * Builds or wraps a currency list request message. It holds an id at offset 8, a 4-byte request
 * type code at offset 16 and a string filter array at offset 20, all inside an initial 28-byte
 * buffer. The filter view is chosen by the message's protocol minor version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class CurrencyListRequest extends Message {

    public CurrencyListRequest() {
        // Writes 6 at byte offset 4, where the report class writes 7.
        super(Info.CurrencyListRequest, new MessageData(28));
        data_.setInt(4, 6);
    }

    public CurrencyListRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);

        // Construction fails with an exception if the info is not CurrencyListRequest.
        if (!info.is(Info.CurrencyListRequest)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    public void setType(CurrencyListRequestType value) throws Exception {
        // The value must be non-null since toUInt is called on it; BY_TYPE_ID, for example, is
        // stored as 2.
        data_.setUInt(16, value.toUInt());
    }

    public CurrencyListRequestType getType() throws Exception {
        // A stored code outside 0 to 2 makes fromUInt throw.
        return CurrencyListRequestType.fromUInt(data_.getUInt(16));
    }

    public StringArray filter() throws Exception {
        // From minor version 32 onward the two-argument view is returned. Earlier messages get a
        // view built with 4 and 32, the same (data, offset, major, minor) constructor form as the
        // array classes in this package.
        return data_.getProtocolMinorVersion() >= 32 ? 
            new StringArray(data_, 20) :
            new StringArray(data_, 20, 4, 32);
    }

    @Override
    public CurrencyListRequest clone() {
        try {
            MessageData dataCopy = data_.clone();
            return new CurrencyListRequest(info_, dataCopy);
        }
        catch (Exception ex) {
            // A copy failure yields null rather than an exception.
            return null;
        }
    }
}
