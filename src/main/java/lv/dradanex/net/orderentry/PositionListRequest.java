/*
 * Defines a position list request message over a 20-byte MessageData buffer, holding an id string
 * at offset 8 and a request type at 16. The no-argument constructor creates the buffer and stamps
 * a fixed int at offset 4. The other constructor wraps received data and throws unless info is a
 * PositionListRequest.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class PositionListRequest extends Message {
    public PositionListRequest() {
        super(Info.PositionListRequest, new MessageData(20));
        data_.setInt(4, 22);
    }

    public PositionListRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.PositionListRequest))
            throw new Exception("Invalid message type cast operation");
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    public void setType(PositionListRequestType value) throws Exception {
        data_.setUInt(16, value.toUInt());
    }

    public PositionListRequestType getType() throws Exception {
        return PositionListRequestType.fromUInt(data_.getUInt(16));
    }

    @Override
    public PositionListRequest clone() {
        try {
            MessageData dataNew = data_.clone();
            // Returns null instead of throwing when cloning the data or the type check fails.
            return new PositionListRequest(info_, dataNew);
        }
        catch (Exception e) {
            return null;
        }
    }
}
