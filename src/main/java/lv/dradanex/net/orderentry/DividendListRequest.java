/*
 * Message holding one id string at offset 8, in a buffer created with 16. The typed constructor
 * refuses any data whose info is not DividendListRequest.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class DividendListRequest extends Message {
    public DividendListRequest() {
        super(Info.DividendListRequest, new MessageData(16));
        // Writes 35 at offset 4 on every new instance, where DividendListReport writes 36.
        data_.setInt(4, 35);
    }

    public DividendListRequest(final MessageInfo info, final MessageData data) throws Exception {
        super(info, data);
        if(!info.is(Info.DividendListRequest))
            throw new Exception("Invalid message type cast operation");
    }

    public void setId(final String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    /**
     * Returns null instead of throwing when cloning or the type check fails.
     */
    @Override
    public DividendListRequest clone() {
        try {
            final MessageData data = data_.clone();
            return new DividendListRequest(info_, data);
        } catch (final Exception e) {
            return null;
        }
    }
}
