/*
 * Request message holding one string id at offset 8 of a 16-byte MessageData. The default
 * constructor writes 33 at offset 4, and the data-taking constructor rejects any info that is not
 * SplitListRequest.
 */
package lv.dradanex.net.orderentry;

public class SplitListRequest extends lv.dradanex.net.core.Message {

    public SplitListRequest() {
        super(Info.SplitListRequest, new lv.dradanex.net.core.MessageData(16));
        data_.setInt(4, 33);
    }

    public SplitListRequest(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData data) throws Exception {
        super(info, data);

        if (!info.is(Info.SplitListRequest)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    @Override
    public SplitListRequest clone() {
        try {
            lv.dradanex.net.core.MessageData data = data_.clone();
            return new SplitListRequest(info_, data);
        } catch (Exception e) {
            return null;
        }
    }
}
