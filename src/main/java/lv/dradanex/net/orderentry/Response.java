package lv.dradanex.net.orderentry;

public class Response extends lv.dradanex.net.core.Message {

    /**
     * Create empty message and fill with default values.
     */
    public Response() {
        // The 16-byte buffer holds offsets 0 to 15, and RequestId is stored from offset 8.
        super(Info.Response, new lv.dradanex.net.core.MessageData(16));
        // Only this constructor writes the value at offset 4. The wrapping constructor keeps
        // whatever the given data already holds.
        data_.setInt(4, 7);
    }

    /**
     * Use this constructor to create new message with given data.
     *
     * @param info message info object
     * @param data message data object
     * @throws Exception unable to cast given object to particular message type
     */
    public Response(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData data) throws Exception {
        super(info, data);

        // Data whose info is not Response is rejected, so Response accessors never run over
        // another message's layout.
        if (!info.is(Info.Response)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    /**
     * Set string to member with name RequestId
     *
     * @param value string for RequestId
     */
    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    /**
     * Get string from member with name RequestId
     *
     * @return string from RequestId
     */
    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    @Override
    public Response clone() {
        // Any exception from copying the data or from the type check is swallowed, so callers must
        // handle a null result.
        try {
            lv.dradanex.net.core.MessageData data = data_.clone();
            return new Response(info_, data);
        } catch (Exception e) {
            return null;
        }
    }
}
